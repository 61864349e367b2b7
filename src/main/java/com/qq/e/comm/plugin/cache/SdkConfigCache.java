package com.qq.e.comm.plugin.cache;

import org.json.JSONObject;

/**
 * Settings the host SDK handed over at init; they shadow every stored config. A null config
 * clears them.
 */
class SdkConfigCache {

    private volatile JSONObject config;

    void setConfig(JSONObject config) {
        this.config = config;
    }

    Object getValue(String key) {
        JSONObject c = config;
        return c == null ? null : c.opt(key);
    }
}
