/*
 * Parses list entries made of a title, a level and a position from JSON. parseList turns a JSON
 * array into a list with one entry for each element that parses.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemInfo implements Serializable {
    private String title;

    private int level;

    private int position;

    public ItemInfo(JSONObject json) {
        // Level and position are both read with 0 passed as the default.
        this.level = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{51699, 128, 144, 150, 157, 150, 167, 138, 131, 150}), json, 0);
        this.position = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{19045, 17, 4, 23, 2, 0, 17, 36, 23, 0, 4}), json, 0);
        this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{53562, 88, 78, 84, 110, 95, 66, 78}), json);
    }

    public static List<ItemInfo> parseList(JSONArray array) {
        ArrayList<ItemInfo> arrayList;
        // A null or empty array yields null rather than an empty list, so callers must null-check
        // the result. An array whose elements all fail to parse yields an empty list instead.
        if (array == null || array.length() == 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList<ItemInfo>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    arrayList.add(new ItemInfo(array.getJSONObject(i)));
                } catch (Throwable e) {
                    // entries that fail to parse are skipped
                }
            }
        }
        return arrayList;
    }

    public int getLevel() {
        return this.level;
    }

    public int getPosition() {
        return this.position;
    }

    public String getTitle() {
        return this.title;
    }
}
