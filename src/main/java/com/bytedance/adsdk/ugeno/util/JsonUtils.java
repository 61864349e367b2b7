package com.bytedance.adsdk.ugeno.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject parseObject(String text, JSONObject fallback) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return fallback;
        }
    }

    public static JSONArray parseArray(String text, JSONArray fallback) {
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Copies from's entries into to where to has no such key (to's own values win). */
    public static void merge(JSONObject from, JSONObject to) {
        if (from == null || to == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!to.has(key)) {
                try {
                    to.put(key, from.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /** Appends from's items to to. */
    public static void merge(JSONArray to, JSONArray from) {
        if (from == null || to == null) {
            return;
        }
        for (int i = 0; i < from.length(); i++) {
            to.put(from.opt(i));
        }
    }
}
