package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** How an express (server-rendered) ad is laid out: its orientation, null when not given. */
public class ExpressInfo implements Serializable {
    private final Integer orientation;

    public ExpressInfo(JSONObject json) {
        orientation = json.has("orientation") ? json.optInt("orientation") : null;
    }

    public Integer getOrientation() {
        return orientation;
    }
}
