/*
 * Turns a JSON response into a DataResponse whose data is a list of ConfigItem objects. parseData
 * reads one array from the top-level object and maps each object element, field by field, into a
 * ConfigItem. It then reads a numeric code from the same top-level object.
 * ShortcutFilter.removeInvalidItems prunes lists of this kind.
 */
package com.vivo.unionsdk.parser;

import com.common.decrypt_string;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemListParser extends DataParser{
    /**
     * Called through the DataParser contract. The returned response always carries a non-null
     * list, which is empty when the array is absent or has no elements.
     */
    @Override
    protected DataResponse parseData(JSONObject jsonObject) {
        List<ConfigItem> configItemList = new ArrayList<ConfigItem>();
        // A null result for the array key is handled by the check below, so the response then
        // holds an empty list instead of failing.
        JSONArray jsonArray = JsonParser.getJSONArray(jsonObject, decrypt_string.decrypt(new int[]{37456, 52, 49, 36, 49}));
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for elements that are not objects, so those entries are
                // dropped and do not fail the parse; an array of three with one string yields two
                // items.
                JSONObject itemObject = jsonArray.optJSONObject(i);
                if (itemObject != null) {
                    ConfigItem configItem = new ConfigItem();
                    configItem.setId(JsonParser.getLong(itemObject, decrypt_string.decrypt(new int[]{34224, 217, 212})));
                    configItem.setType(JsonParser.getInt(itemObject, decrypt_string.decrypt(new int[]{49104, 164, 169, 160, 181})));
                    configItem.setName(JsonParser.getString(itemObject, decrypt_string.decrypt(new int[]{5657, 116, 124, 119, 108, 87, 120, 116, 124})));
                    configItem.setIconUrl(JsonParser.getString(itemObject, decrypt_string.decrypt(new int[]{58974, 51, 59, 48, 43, 23, 61, 49, 48})));
                    configItem.setStatus(JsonParser.getInt(itemObject, decrypt_string.decrypt(new int[]{19004, 79, 84, 83, 75, 108, 78, 85, 83, 78, 85, 72, 69})));
                    configItem.setLink(JsonParser.getString(itemObject, decrypt_string.decrypt(new int[]{12420, 232, 237, 234, 239, 197, 224, 224, 246})));
                    // The version range and excluded versions stay raw strings here;
                    // ShortcutFilter parses them when filtering, so malformed values never fail
                    // parsing.
                    configItem.setVersionRange(JsonParser.getString(itemObject, decrypt_string.decrypt(new int[]{25002, 205, 203, 199, 207, 233, 207, 196, 222, 207, 216, 252, 207, 216, 217, 195, 197, 196, 248, 203, 196, 205, 207})));
                    configItem.setExcludedVersions(JsonParser.getString(itemObject, decrypt_string.decrypt(new int[]{17102, 169, 175, 163, 171, 141, 171, 160, 186, 171, 188, 152, 171, 188, 189, 167, 161, 160, 139, 182, 173, 162, 187, 170, 171})));
                    // The start and end times are later compared with System.currentTimeMillis, so
                    // they must be epoch milliseconds.
                    configItem.setStartTime(JsonParser.getLong(itemObject, decrypt_string.decrypt(new int[]{54667, 238, 237, 237, 238, 232, 255, 226, 253, 238, 202, 237, 255, 238, 249})));
                    configItem.setEndTime(JsonParser.getLong(itemObject, decrypt_string.decrypt(new int[]{16724, 49, 50, 50, 49, 55, 32, 61, 34, 49, 22, 49, 50, 59, 38, 49})));
                    configItemList.add(configItem);
                }
            }
        }

        DataResponse dataResponse = new DataResponse();
        // The code comes from the top-level object whether or not any items were parsed.
        dataResponse.setCode(JsonParser.getInt(jsonObject, decrypt_string.decrypt(new int[]{47674, 89, 85, 94, 95})));
        dataResponse.setData(configItemList);
        return dataResponse;
    }
}
