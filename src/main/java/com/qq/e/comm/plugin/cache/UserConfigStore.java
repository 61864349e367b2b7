package com.qq.e.comm.plugin.cache;

import org.json.JSONObject;

/**
 * The per-placement config: for each placement id an object of settings.
 */
class UserConfigStore extends JsonBase {

    UserConfigStore() {
        super();
    }

    UserConfigStore(String json) {
        super(json);
    }

    /**
     * The setting key of placement innerKey, or null.
     */
    Object getValue(String key, String innerKey) {
        JSONObject placement = json.optJSONObject(innerKey);
        return placement == null ? null : placement.opt(key);
    }
}
