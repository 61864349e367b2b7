package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A banner over a reward video (type 1 the top banner of a video, 2 its bottom banner, 3 and 4
 * those of a playable ad): from which second it shows and from which it hides again (0: never).
 */
public class BannerConfig implements Serializable {
    public final int type;
    public final int showTime;
    public final int hideTime;

    public BannerConfig(JSONObject json) {
        type = JsonParserUtil.getInt("type", json, 0);
        showTime = JsonParserUtil.getInt("showTime", json, 0);
        hideTime = JsonParserUtil.getInt("hideTime", json, 0);
    }
}
