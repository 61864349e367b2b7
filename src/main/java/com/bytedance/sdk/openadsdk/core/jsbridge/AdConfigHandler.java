/*
 * Bridge handler that answers a named call with one JSON object holding two values read from the
 * ad model: its config JSON and its extra JSON, each under its own key. register() puts a single
 * instance into the dispatcher under a fixed name. Each handle() call reads the model again, so
 * the reply reflects the model's state at call time; the request data and call context are not
 * read.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.common.decrypt_string;

public class AdConfigHandler extends com.bytedance.sdk.component.core.Handler2<org.json.JSONObject, org.json.JSONObject> {
    private com.bytedance.sdk.openadsdk.core.settings2.AdInfo adModel;
    private com.bytedance.sdk.openadsdk.core.AdInfoModel adObject;

    public static void register(com.bytedance.sdk.component.core.Dispatcher2 dispatcher, com.bytedance.sdk.openadsdk.core.settings2.AdInfo adInfo, com.bytedance.sdk.openadsdk.core.AdInfoModel model) {
        dispatcher.register(decrypt_string.decrypt(new int[]{25862, 103, 98, 80, 111, 99, 113, 79, 104, 96, 105}), new AdConfigHandler(adInfo, model));
    }

    public AdConfigHandler(com.bytedance.sdk.openadsdk.core.settings2.AdInfo adInfo, com.bytedance.sdk.openadsdk.core.AdInfoModel model) {
        this.adModel = adInfo;
        this.adObject = model;
    }

    @Override
    public org.json.JSONObject handle(org.json.JSONObject data, com.bytedance.sdk.component.core.CallContext context) throws java.lang.Exception {
        org.json.JSONObject result = new org.json.JSONObject();
        // The model passed at construction must be non-null, because handle() reads from it
        // directly without a check.
        result.put(decrypt_string.decrypt(new int[]{6710, 85, 89, 88, 66, 87, 95, 88, 83, 68}), this.adObject.getConfigJson());
        result.put(decrypt_string.decrypt(new int[]{24720, 243, 226, 245, 241, 228, 249, 230, 245}), this.adObject.getExtraJson());
        return result;
    }
}
