/*
 * parseList yields one new ListParser2 per element of the array under one key. hasItems checks
 * whether a record has a non-empty item list.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser2 {
    /**
     * 解析数组
     */
    public static List<ListParser2> parseList(JSONObject object) {

        // The list is never null. It stays empty when the key is missing, is not an array, or has
        // no elements.
        List<ListParser2> list = new ArrayList<ListParser2>(4);
        JSONArray array = object
                .optJSONArray(decrypt_string.decrypt(new int[] { 53524, 113,
                        120, 113, 121, 113, 122, 96, 75,
                        103, 96, 102, 97, 119, 96, 97, 102, 113, 75, 119, 123,
                        122, 96, 113, 122, 96 }));
        if (array != null && array.length() > 0) {
            final int length = array.length();
            ListParser2 model = null;

            for (int i = 0; i < length; i++) {
                model = new ListParser2();
                // Every element must be a JSON object, otherwise the cast throws
                // ClassCastException.
                JSONObject opt = (JSONObject) array.opt(i);
                opt.optString(decrypt_string.decrypt(new int[] { 15136,
                        67, 79, 78, 84, 69, 78, 84 }));

                opt.optString(decrypt_string.decrypt(new int[] { 61410,
                        139, 129, 141, 140, 189, 151, 144, 142 }));

                list.add(model);
            }
        }
        return list;
    }

    /**
     * False for a null record, a null item list or an empty one. getItems is called twice.
     */
    public static boolean hasItems(AdRecord record) {
        return record != null && record.getItems() != null
                && record.getItems().size() > 0;
    }
}
