/*
 * Wraps a JSONObject for chained building: each put returns this, skips an empty name, and logs a
 * JSONException instead of throwing it. The Object and String overloads also skip null values, and
 * the String one skips empty strings as well. The constructors never leave json null, because
 * null, blank, special or unparsable input all give an empty object.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private static final String TAG = "com.qq.e.comm.plugin.util.j0";
    private JSONObject json;

    public JsonBuilder() {
        this.json = new JSONObject();
    }
    public JsonBuilder(String jsonStr) {
        try {
            // Null, whitespace-only text, or text whose lowercase form equals a fixed string gives
            // an empty object without any attempt to parse it.
            if (jsonStr != null && !jsonStr.trim().isEmpty() && !jsonStr.toLowerCase().equals(decrypt_string.decrypt(new int[]{46573, 131, 152, 129, 129}))) {
                this.json = new JSONObject(jsonStr);
            } else {
                this.json = new JSONObject();
            }
        } catch (JSONException e) {
            Logger2.logError(TAG, e.getMessage(), e);
            this.json = new JSONObject();
        }
    }
    public JsonBuilder(JSONObject json) {
        // The given object is kept by reference, so later puts also change the caller's
        // JSONObject.
        this.json = (json == null ? new JSONObject() : json);
    }

    public static JsonBuilder of(String jsonStr) {
        return new JsonBuilder(jsonStr);
    }

    public JsonBuilder put(String name, double value) {
        try {
            if (!TextUtils.isEmpty(name)) {
                // JSONObject.put rejects NaN and infinite doubles with a JSONException, which is
                // logged here, so that key stays unset.
                json.put(name, value);
            }
        } catch (JSONException e) {
            Logger2.logError(TAG, e.getMessage(), e);
        }
        return this;
    }
    public JsonBuilder put(String name, int value) {
        try {
            if (!TextUtils.isEmpty(name)) {
                json.put(name, value);
            }
        } catch (JSONException e) {
            Logger2.logError(TAG, e.getMessage(), e);
        }
        return this;
    }
    public JsonBuilder put(String name, long value) {
        try {
            if (!TextUtils.isEmpty(name)) {
                json.put(name, value);
            }
        } catch (JSONException e) {
            Logger2.logError(TAG, e.getMessage(), e);
        }
        return this;
    }
    public JsonBuilder put(String name, Object value) {
        try {
            if (!TextUtils.isEmpty(name) && value != null) {
                json.put(name, value);
            }
        } catch (JSONException e) {
            Logger2.logError(TAG, e.getMessage(), e);
        }
        return this;
    }
    public JsonBuilder put(String name, String value) {
        try {
            // Unlike the Object overload, this one drops empty strings as well as null.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                json.put(name, value);
            }
        } catch (JSONException e) {
            Logger2.logError(TAG, e.getMessage(), e);
        }
        return this;
    }
    public JsonBuilder put(String name, boolean value) {
        try {
            if (!TextUtils.isEmpty(name)) {
                json.put(name, value);
            }
        } catch (JSONException e) {
            Logger2.logError(TAG, e.getMessage(), e);
        }
        return this;
    }
    /**
     * Returns the live object, so changes made through it show in later puts and in toString.
     */
    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
