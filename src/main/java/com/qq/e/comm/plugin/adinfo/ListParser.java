package com.qq.e.comm.plugin.adinfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Lists out of an ad's JSON arrays; null for a missing array. */
final class ListParser {

    private ListParser() {
    }

    static List<String> parseStringList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    static List<Integer> parseIntList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }
}
