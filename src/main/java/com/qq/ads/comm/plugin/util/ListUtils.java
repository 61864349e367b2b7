package com.qq.ads.comm.plugin.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Helpers for JSON objects and arrays.
 */
public class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isEmpty(JSONObject object) {
        return object == null || object.length() == 0;
    }

    /**
     * A shallow copy; null for null.
     */
    public static JSONObject copy(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            return new JSONObject(object, toArray(object.names()));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String[] toArray(JSONArray names) {
        if (names == null) {
            return new String[0];
        }
        String[] result = new String[names.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = names.optString(i);
        }
        return result;
    }

    /**
     * Puts every key of extra into target (extra wins) and returns target; a null target gives a
     * copy of extra.
     */
    public static JSONObject mergeJson(JSONObject target, JSONObject extra) {
        if (target == null) {
            return copy(extra);
        }
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    target.put(key, extra.opt(key));
                } catch (JSONException ignore) {
                }
            }
        }
        return target;
    }

    /**
     * A new array with the items of first, then those of second; null arrays count as empty.
     */
    public static JSONArray mergeArrays(JSONArray first, JSONArray second) {
        JSONArray result = new JSONArray();
        for (JSONArray array : new JSONArray[]{first, second}) {
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.put(array.opt(i));
                }
            }
        }
        return result;
    }

    /**
     * The top-level entries as a map; an empty map for null.
     */
    public static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.opt(key));
            }
        }
        return map;
    }
}
