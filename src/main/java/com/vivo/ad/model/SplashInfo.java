package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Splash settings of an ad; status 1 enables the splash (see AdItem.isSplashAdEnabled).
 */
public class SplashInfo implements Serializable {
    private final int status;

    public SplashInfo(JSONObject json) {
        status = JsonParserUtil.getInt("status", json, 0);
    }

    public int getStatus() {
        return status;
    }
}
