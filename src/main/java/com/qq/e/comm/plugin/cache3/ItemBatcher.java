/*
 * Turns PageRecord entries into one upload body. toJson parses each record's content string with
 * JsonBuilder and appends the results to a JSONArray in list order. It puts that array under a
 * single key of a builder from DeviceReport.newReportParams. createItem wraps an id and a JSON
 * string. obtainItem builds a record from a ReportEvent through gdtadv.getobjresult.
 */
package com.qq.e.comm.plugin.cache3;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.JsonBuilder;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

public class ItemBatcher {
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    static PageRecord createItem(int id, String json) {
        return new PageRecord(id, json);
    }

    static PageRecord obtainItem(ReportEvent event) {
        return (PageRecord) gdtadv.getobjresult(29, 1, new Object[]{event});
    }

    static JSONObject toJson(List<PageRecord> itemList) {
        // A null or empty list returns null instead of a body with an empty array, so callers must
        // check for it.
        if (itemList == null || itemList.size() == 0) {
            return null;
        }

        JSONArray items = new JSONArray();
        for (int i = 0; i < itemList.size(); i ++) {
            JSONObject item = new JsonBuilder(itemList.get(i).getContent()).getJson();
            items.put(item);
        }
        JsonBuilder jsonBuilder = DeviceReport.newReportParams();
        jsonBuilder.put(decrypt_string.decrypt(new int[]{63359, 26, 9, 26, 17, 11, 12}), items);

        return jsonBuilder.getJson();
    }
}
