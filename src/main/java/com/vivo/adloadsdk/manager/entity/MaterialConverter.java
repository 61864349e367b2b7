package com.vivo.adloadsdk.manager.entity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a task's material list, and its tag list, as a JSON array of strings; null and unreadable
 * text read back as an empty list.
 */
public class MaterialConverter {
    public String toJsonList(List<String> list) {
        return list == null ? null : new JSONArray(list).toString();
    }

    public List<String> parse(String json) {
        List<String> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }
}
