package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * When and how a reward video page shows the ad's light component (the H5 layer whose page and
 * data the end card info gives): the ms of video before it shows, the screen orientation it is
 * made for (1 portrait, 2 landscape).
 */
public class LightConfig implements Serializable {
    private final long showTime;
    private final int orientation;

    public LightConfig(JSONObject json) {
        showTime = JsonParserUtil.getLong("showTime", json, 0L);
        orientation = JsonParserUtil.getInt("orientation", json, 1);
    }

    public long getShowTime() {
        return showTime;
    }

    public int getOrientation() {
        return orientation;
    }
}
