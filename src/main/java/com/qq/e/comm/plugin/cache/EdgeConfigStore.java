package com.qq.e.comm.plugin.cache;

import org.json.JSONObject;

/**
 * Per-placement settings the host SDK handed over at init; like UserConfigStore, an object of
 * settings for each placement id. A null config clears them.
 */
class EdgeConfigStore {

    private volatile JSONObject config;

    void setConfig(String namespace, JSONObject config) {
        this.config = config;
    }

    Object getValue(String key) {
        JSONObject c = config;
        return c == null ? null : c.opt(key);
    }

    Object getValue(String key, String innerKey) {
        JSONObject c = config;
        JSONObject placement = c == null ? null : c.optJSONObject(innerKey);
        return placement == null ? null : placement.opt(key);
    }
}
