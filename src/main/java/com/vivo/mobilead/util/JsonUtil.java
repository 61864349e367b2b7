package com.vivo.mobilead.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON from the server into plain Java collections.
 */
public class JsonUtil {

    /**
     * The object in json as a map; nested objects and arrays become maps and lists down to
     * maxDepth levels, deeper ones are kept as JSON. Text that is not a JSON object gives null.
     */
    public static Map<String, Object> jsonToMap(String json, int maxDepth) {
        try {
            return toMap(new JSONObject(json), maxDepth);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject object, int depth) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(object.opt(key), depth - 1));
        }
        return map;
    }

    private static Object toJava(Object value, int depth) {
        if (depth <= 0) {
            return value;
        }
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value, depth);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i), depth - 1));
            }
            return list;
        }
        return value;
    }

    /**
     * The numbers of the array; entries that are not numbers are left out.
     */
    public static List<Integer> toIntegerList(JSONArray array) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            if (value instanceof Number) {
                list.add(((Number) value).intValue());
            } else if (value instanceof String) {
                try {
                    list.add(Integer.parseInt((String) value));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return list;
    }
}
