package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The ad's video: its URL, its size in pixels (0 when not given), its length, cover and
 * background colour.
 */
public class VideoInfo implements Serializable {
    private final String url;
    private final int width;
    private final int height;
    /** Seconds of video; its cover image, and the colour shown around it ("#..."). */
    private final int duration;
    private final String cover;
    private final String background;

    public VideoInfo(JSONObject json) {
        url = JsonParserUtil.getString("url", json);
        width = JsonParserUtil.getInt("width", json, 0);
        height = JsonParserUtil.getInt("height", json, 0);
        duration = JsonParserUtil.getInt("duration", json, 0);
        cover = JsonParserUtil.getString("cover", json);
        background = JsonParserUtil.getString("background", json);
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

    public int getDuration() {
        return duration;
    }

    public String getCover() {
        return cover;
    }

    public String getBackground() {
        return background;
    }
}
