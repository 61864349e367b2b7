/*
 * Bridge handler that returns the ad model's info JSON for a named call, or a fixed error object
 * when no model was given. handle() ignores its inputs and delegates to buildAdInfo(), which can
 * also be called directly. The model is held strongly and is never replaced after construction.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.common.decrypt_string;

public class AdInfoHandler extends com.bytedance.sdk.component.core.Handler2<org.json.JSONObject, org.json.JSONObject> {
    private com.bytedance.sdk.openadsdk.core.AdInfoModel adObject;

    public static void register(com.bytedance.sdk.component.core.Dispatcher2 dispatcher, com.bytedance.sdk.openadsdk.core.AdInfoModel model) {
        dispatcher.register(decrypt_string.decrypt(new int[]{61520, 3, 56, 63, 39, 5, 55, 53, 62, 20, 63, 39, 62, 60, 63, 49, 52, 20, 57, 49, 60, 63, 55}), new AdInfoHandler(model));
    }

    public AdInfoHandler(com.bytedance.sdk.openadsdk.core.AdInfoModel model) {
        this.adObject = model;
    }

    @Override
    public org.json.JSONObject handle(org.json.JSONObject data, com.bytedance.sdk.component.core.CallContext context) throws java.lang.Exception {
        return buildAdInfo();
    }

    public org.json.JSONObject buildAdInfo() {
        org.json.JSONObject result = new org.json.JSONObject();
        // With a model, its JSON is returned as is and the prepared empty object is dropped.
        if (this.adObject != null) {
            return this.adObject.getAdInfoJson();
        }
        // Without a model, a code of -1 and a message are returned; a JSONException from put() is
        // rethrown as an unchecked exception.
        try {
            result.put(decrypt_string.decrypt(new int[]{64389, 230, 234, 225, 224}), -1);
            result.put(decrypt_string.decrypt(new int[]{13096, 75, 71, 76, 77, 101, 91, 79}), decrypt_string.decrypt(new int[]{54291, 89, 96, 92, 113, 121, 118, 112, 103, 51, 122, 96, 51, 125, 102, 127, 127}));
            return result;
        } catch (org.json.JSONException e) {
            throw new java.lang.RuntimeException(e);
        }
    }
}
