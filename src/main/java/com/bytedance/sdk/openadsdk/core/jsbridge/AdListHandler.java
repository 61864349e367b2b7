/*
 * Exposes an ad's landing-page data to a JavaScript bridge call. The handler keeps one ad model
 * and a list of JSON items given at construction, and register binds it to a dispatcher under a
 * decoded call name. Each call to handle builds a new reply: the ad's landing URL is wrapped in a
 * one-element array, up to three of the stored items are copied into a second array, and both are
 * nested under a single root object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提供获取广告落地页信息接口
 */
public class AdListHandler extends Handler2<JSONObject, JSONObject> {
    private AdInfo adModel;
    private List<JSONObject> items;

    public static void register(Dispatcher2 dispatcher, AdInfo adModel, List<JSONObject> items) {
        AdListHandler handler = new AdListHandler(adModel, items);
        dispatcher.register(decrypt_string.decrypt(new int[]{31579, 60, 62, 47, 26, 63, 40, 31, 58, 47, 58}), handler);
    }

    public AdListHandler(AdInfo adModel, List<JSONObject> items) {
        this.adModel = adModel;
        this.items = items;
    }

    @Override
    public JSONObject handle(JSONObject params, CallContext callContext) throws Exception {
        Log.d(decrypt_string.decrypt(new int[]{57846, 159, 152, 130, 147, 132, 151, 149, 130}), decrypt_string.decrypt(new int[]{31661, 202, 200, 217, 236, 201, 222, 233, 204, 217, 204, 151, 141}));
        JSONObject jsObj = new JSONObject();
        // Starts at -1 so that a null request falls through to the default of 3 below; a negative
        // count from the request is also replaced by 3.
        int count = -1;
        if (params != null) {
            count = params.optInt(decrypt_string.decrypt(new int[]{52456, 137, 140, 155, 183, 134, 157, 133}), 3);
        }
        if (count < 0) {
            count = 3;
        }
        JSONObject item = new JSONObject();
        // adModel is dereferenced without a check, so a handler built with a null model throws out
        // of handle here.
        JSONArray landingUrl = (new JSONArray()).put(adModel.landingUrl());
        item.put(decrypt_string.decrypt(new int[]{63449, 186, 171, 188, 184, 173, 176, 175, 188, 170}), landingUrl);
        jsObj.put(decrypt_string.decrypt(new int[]{40753, 87, 88, 67, 66, 69, 99, 84, 66}), item);
        JSONArray items = new JSONArray();
        if (this.items != null && this.items.size() > 0) {
            // The count is clamped first to the list size and then to 3. For example, a request
            // for 5 with 2 items copies 2, and a request for 10 with 7 items copies 3. A count of
            // 0 leaves the array empty.
            if (count > this.items.size()) {
                count = this.items.size();
            }
            count = Math.min(count, 3);
            for (int i = 0; i < count; i++) {
                items.put(i, this.items.get(i));
            }
        }
        // The item variable is reused for a second wrapper that holds the copied items. Both
        // wrappers store their array under the same decoded key.
        item = new JSONObject();
        item.put(decrypt_string.decrypt(new int[]{63449, 186, 171, 188, 184, 173, 176, 175, 188, 170}), items);
        jsObj.put(decrypt_string.decrypt(new int[]{12178, 225, 247, 241, 253, 252, 246, 192, 247, 225}), item);
        JSONObject root = new JSONObject();
        root.put(decrypt_string.decrypt(new int[]{42703, 171, 174, 187, 174}), jsObj);
        return root;
    }
}
