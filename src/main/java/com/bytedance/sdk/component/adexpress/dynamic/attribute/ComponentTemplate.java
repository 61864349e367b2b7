/*
 * Builds a ComponentTemplate from a JSON object: one string field is itself parsed as a JSON
 * array, and each object in that array becomes an Item. Each Item holds an integer index and a
 * nested JSONObject payload. Three more string fields fill tag, title and kind.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attribute;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComponentTemplate {
    public String tag;
    public String title;
    public String kind;
    public List<Item> items;

    /**
     * Returns null for null input. Otherwise it returns an object whose items list is non-null but
     * may be empty.
     */
    public static ComponentTemplate parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ComponentTemplate componentTemplate = new ComponentTemplate();
        String jArr = jsonObject.optString(decrypt_string.decrypt(new int[]{22326, 85, 67, 69, 66, 89, 91, 105, 85, 89, 91, 70, 89, 88, 83, 88, 66, 69}));
        List<Item> itemList = new ArrayList<>();
        // A JSONException ends the loop, for example when the array string is missing (optString
        // then gives an empty string) or a payload string is not a JSON object. Items added before
        // the failure are kept and the rest are dropped.
        try {
            JSONArray jsonArray = new JSONArray(jArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                // Array entries that are not JSON objects are skipped instead of stopping the
                // parse.
                if (json == null) {
                    continue;
                }
                Item item = new Item();
                item.index = json.optInt(decrypt_string.decrypt(new int[]{22476, 165, 168}));
                item.payload = new JSONObject(json.optString(decrypt_string.decrypt(new int[]{64493, 142, 130, 128, 157, 130, 131, 136, 131, 153, 161, 140, 148, 130, 152, 153})));
                itemList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        componentTemplate.items = itemList;
        componentTemplate.tag = jsonObject.optString(decrypt_string.decrypt(new int[]{12420, 224, 237, 226, 226, 219, 224, 229, 240, 229}));
        componentTemplate.title = jsonObject.optString(decrypt_string.decrypt(new int[]{26430, 77, 74, 71, 82, 91, 97, 90, 87, 88, 88}));
        componentTemplate.kind = jsonObject.optString(decrypt_string.decrypt(new int[]{23572, 96, 117, 115, 75, 112, 125, 114, 114}));
        return componentTemplate;
    }

    public static class Item {
        public int index;
        public JSONObject payload;
    }


}
