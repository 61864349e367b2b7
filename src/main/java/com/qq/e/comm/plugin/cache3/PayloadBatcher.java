/*
 * Same flow as ItemBatcher, but for ReportItem. toJson parses each item's content with JsonBuilder
 * and collects the objects into a JSONArray in list order. It stores the array under one key of a
 * DeviceReport.newReportParams builder. createPayload wraps an index and post data. obtainPayload
 * builds an item from ReportParams2 through gdtadv.getobjresult.
 */
package com.qq.e.comm.plugin.cache3;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.JsonBuilder;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

class PayloadBatcher {
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    static ReportItem createPayload(int idx, String postData) {
        return new ReportItem(idx, postData);
    }

    static ReportItem obtainPayload(ReportParams2 params) {
        return (ReportItem) gdtadv.getobjresult(3, 1, new Object[]{params});
    }

    static JSONObject toJson(List<ReportItem> payloads) {
        // Only a non-null, non-empty list produces a body. Otherwise the method falls through and
        // returns null.
        if (payloads != null && payloads.size() > 0) {
            JSONArray eventJsonArray = new JSONArray();

            for (int i = 0; i < payloads.size(); i ++) {
                eventJsonArray.put(new JsonBuilder(payloads.get(i).getContent()).getJson());
            }

            JsonBuilder jsonBuilder = DeviceReport.newReportParams();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{64539, 107, 126, 105, 125, 104}), eventJsonArray);
            return jsonBuilder.getJson();
        }
        return null;
    }

}
