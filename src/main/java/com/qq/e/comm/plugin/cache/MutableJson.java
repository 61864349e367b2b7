/*
 * Reads and writes a JSON object at two levels. Flat entries sit directly on the root. Nested
 * entries sit two objects deep: first under a fixed container key on the root, then under a
 * caller-chosen nestedKey. putNestedValue creates both levels on demand, while optNestedValue only
 * reads and returns null when either level is missing.
 */
package com.qq.e.comm.plugin.cache;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

class MutableJson extends JsonBase {
    MutableJson() {
        super();
    }

    MutableJson(String jsonText) {
        super(jsonText);
    }

    Object optValue(String key) {
        return json.opt(key);
    }

    /**
     * Looks up the value at root[container][nestedKey][key]. For example, after
     * putNestedValue("a", 5, "b"), calling optNestedValue("a", "b") returns 5.
     */
    Object optNestedValue(String key, String nestedKey) {
        JSONObject nestedJson;
        Object nestedValue = null;
        // optJSONObject returns null both when the entry is absent and when it is not an object.
        // So if a non-object is stored under the container key, every nested lookup returns null.
        JSONObject nestedJsonObject = json.optJSONObject(decrypt_string.decrypt(new int[]{51132, 204, 207}));
        if (nestedJsonObject != null) {
            nestedJson = nestedJsonObject.optJSONObject(nestedKey);
        } else {
            nestedJson = null;
        }
        if (nestedJson != null)
            nestedValue = nestedJson.opt(key);
        return nestedValue;
    }

    void putValue(String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{61029, 32, 29, 6, 0, 21, 17, 12, 10, 11, 69, 18, 13, 12, 9, 0, 69, 16, 21, 1, 4, 17, 0, 69, 22, 0, 17, 17, 12, 11, 2}));
        }
    }

    /**
     * Unlike putValue, a null value here deletes the key from the inner object, because putOpt
     * would otherwise skip it. Containers created along the way stay in place as empty objects
     * even when the removal finds nothing.
     */
    void putNestedValue(String key, Object value, String nestedKey) {
        String nestedValue = decrypt_string.decrypt(new int[]{50308, 244, 247});
        try {
            JSONObject nestedJsonObject = json.optJSONObject(nestedValue);
            // If the container is missing, or holds something that is not an object, it is
            // replaced with a fresh object, so any non-object data under that key is overwritten.
            if (nestedJsonObject == null) {
                nestedJsonObject = new JSONObject();
                json.putOpt(nestedValue, nestedJsonObject);
            }
            JSONObject nestedObject = nestedJsonObject.optJSONObject(nestedKey);
            if (nestedObject == null) {
                nestedObject = new JSONObject();
                nestedJsonObject.putOpt(nestedKey, nestedObject);
            }

            if (value == null) {
                nestedObject.remove(key);
            } else {
                nestedObject.putOpt(key, value);
            }
        } catch (JSONException e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{47172, 1, 60, 39, 33, 52, 48, 45, 43, 42, 100, 51, 44, 45, 40, 33, 100, 49, 52, 32, 37, 48, 33, 100, 55, 33, 48, 48, 45, 42, 35}));
        }
    }
}
