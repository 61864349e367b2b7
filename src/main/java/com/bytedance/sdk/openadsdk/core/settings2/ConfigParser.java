/*
 * Reads a title string and a JSON array of strings from an extras map. title is taken straight
 * from the map. items stays an empty list unless the second value parses as a JSON array, whose
 * entries are then copied in order as strings.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ConfigParser {
    private List<String> items;

    private String title;

    public ConfigParser(Map<String, Object> extras) {
        // A null extras map throws inside the first try, so construction ends with this default
        // title and an empty list.
        title = decrypt_string.decrypt(new int[]{63081});
        items = new ArrayList<>();

        try {
            String key = decrypt_string.decrypt(new int[]{6643, 146, 134, 135, 156, 172, 135, 150, 128, 135, 172, 131, 146, 129, 146, 158});
            // A non-String value fails the cast and ends construction early with items empty. An
            // absent key sets title to null.
            title = (String) extras.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            String key = decrypt_string.decrypt(new int[]{14082, 99, 119, 118, 109, 93, 118, 103, 113, 118, 93, 106, 109, 113, 118, 113});
            String contentText = (String) extras.get(key);
            if (TextUtils.isEmpty(contentText)) {
                // null or empty
                return;
            }

            // A malformed array throws here, and the catch leaves the empty list created earlier.
            JSONArray array = new JSONArray(contentText);
            items = new ArrayList<>();
            for (int j = 0; j < array.length(); j++) {
                items.add(array.optString(j));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getTitle() {
        return title;
    }

    public List<String> getItems() {
        return items;
    }


}
