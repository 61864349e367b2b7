package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe reads from a JSONObject: a null object, a missing key or a value of another type gives
 * the default (0, the given default, or null).
 */
public class JsonParserUtil {

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static int getInt(String key, JSONObject json, int defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject json) {
        return getLong(key, json, 0L);
    }

    public static long getLong(String key, JSONObject json, long defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        return json.optLong(key, defaultValue);
    }

    public static float getFloat(String key, JSONObject json) {
        return getFloat(key, json, 0f);
    }

    public static float getFloat(String key, JSONObject json, float defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        return (float) json.optDouble(key, defaultValue);
    }

    public static String getString(String key, JSONObject json) {
        return getString(key, json, null);
    }

    public static String getString(String key, JSONObject json, String defaultValue) {
        if (json == null || key == null || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    /**
     * The strings of the array under key; null when there is no array.
     */
    public static List<String> getStringArray(String key, JSONObject json) {
        JSONArray array = getJSONArray(key, json);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
