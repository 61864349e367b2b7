package com.valtevio.rhsdk;

import org.json.JSONObject;

/**
 * The SDK's config (a JSON object from the assets), read by key.
 */
public class SDKParams {
    private final JSONObject values;

    public SDKParams(JSONObject values) {
        this.values = values;
    }

    public boolean contains(String key) {
        return values.has(key);
    }

    public String getString(String key) {
        return values.optString(key, null);
    }

    public int getInt(String key) {
        return values.optInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
