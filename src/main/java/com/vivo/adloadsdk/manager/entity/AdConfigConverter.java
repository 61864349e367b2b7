package com.vivo.adloadsdk.manager.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a task's config object as JSON text; null and unreadable text read back as null.
 */
public class AdConfigConverter {
    public String toJson(JSONObject config) {
        return config == null ? null : config.toString();
    }

    public JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
