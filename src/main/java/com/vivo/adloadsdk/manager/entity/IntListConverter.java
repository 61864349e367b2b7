package com.vivo.adloadsdk.manager.entity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of ints as a JSON array text; null and unreadable text read back as an empty list.
 */
public class IntListConverter {
    public String toJson(List<Integer> list) {
        return list == null ? null : new JSONArray(list).toString();
    }

    public List<Integer> parseIntList(String json) {
        List<Integer> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getInt(i));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }
}
