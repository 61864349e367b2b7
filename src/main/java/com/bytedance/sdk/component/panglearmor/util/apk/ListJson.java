package com.bytedance.sdk.component.panglearmor.util.apk;

import org.json.JSONArray;

import java.util.List;

public class ListJson {

    public static JSONArray toJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        for (String value : list) {
            array.put(value);
        }
        return array;
    }
}
