/*
 * Adds flat key/value access on top of the base JSON object. getValue returns the stored value, or
 * null when the key is absent. toString wraps the JSON text between two fixed strings.
 */
package com.qq.e.comm.plugin.cache;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;

class JsonParams extends JsonBase {
    JsonParams() {
        super();
    }

    JsonParams(String jsonData) {
        super(jsonData);
    }

    Object getValue(String key) {
        return json.opt(key);
    }

    void putValue(String key, Object val) {
        try {
            // putOpt does nothing when the key or the value is null, so passing a null value
            // leaves an existing entry in place instead of removing it. A JSONException, such as
            // one caused by a NaN or infinite double, is logged and swallowed.
            json.putOpt(key, val);
        } catch (JSONException e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{8378, 255, 194, 217, 223, 202, 206, 211, 213, 212, 154, 205, 210, 211, 214, 223, 154, 207, 202, 222, 219, 206, 223, 154, 201, 223, 206, 206, 211, 212, 221}));
        }
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{34195, 212, 215, 199, 192, 215, 216, 192, 246, 231, 231, 250, 253, 244, 200}) + json.toString() + decrypt_string.decrypt(new int[]{51296, 61});
    }
}
