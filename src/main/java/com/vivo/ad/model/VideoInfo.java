package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The ad's video: its URL and its size in pixels (0 when not given).
 */
public class VideoInfo implements Serializable {
    private final String url;
    private final int width;
    private final int height;

    public VideoInfo(JSONObject json) {
        url = JsonParserUtil.getString("url", json);
        width = JsonParserUtil.getInt("width", json, 0);
        height = JsonParserUtil.getInt("height", json, 0);
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
