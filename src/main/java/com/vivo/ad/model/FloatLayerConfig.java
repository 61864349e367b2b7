package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/** The float layer of a reward video: seconds after the start it shows, and its style (1 at the top). */
public class FloatLayerConfig implements Serializable {
    private final int delay;
    private final int style;

    public FloatLayerConfig(JSONObject json) {
        delay = JsonParserUtil.getInt("delay", json, 0);
        style = JsonParserUtil.getInt("style", json, 1);
    }

    public int getDelay() {
        return delay;
    }

    public int getStyle() {
        return style;
    }
}
