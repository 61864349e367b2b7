/*
 * Bridge handler that returns the ad model's log JSON for a named call and also writes it to the
 * debug log. The model is held weakly, so once it is gone the handler keeps answering with an
 * empty object instead of failing. handle() ignores its inputs and delegates to collectInfo(),
 * which may also be called directly.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.common.decrypt_string;

public class AdLogHandler extends com.bytedance.sdk.component.core.Handler2<org.json.JSONObject, org.json.JSONObject> {
    private java.lang.ref.WeakReference<com.bytedance.sdk.openadsdk.core.AdInfoModel> adRef;

    public static void register(com.bytedance.sdk.component.core.Dispatcher2 dispatcher, com.bytedance.sdk.openadsdk.core.AdInfoModel model) {
        dispatcher.register(decrypt_string.decrypt(new int[]{15250, 245, 247, 230, 211, 226, 226, 223, 243, 252, 243, 245, 247}), new AdLogHandler(model));
    }

    public AdLogHandler(com.bytedance.sdk.openadsdk.core.AdInfoModel model) {
        this.adRef = new java.lang.ref.WeakReference<>(model);
    }

    @Override
    public org.json.JSONObject handle(org.json.JSONObject data, com.bytedance.sdk.component.core.CallContext context) throws java.lang.Exception {
        return collectInfo();
    }

    /**
     * Every path returns an object: an empty one when the reference or the model is missing, the
     * model's own object otherwise, and on any Throwable whatever result held at that moment,
     * which is still the empty object if getLogJson() threw, or the model's object if logging
     * threw.
     */
    public org.json.JSONObject collectInfo() {
        org.json.JSONObject result = new org.json.JSONObject();
        try {
            if (this.adRef == null) {
                return result;
            }
            com.bytedance.sdk.openadsdk.core.AdInfoModel model = this.adRef.get();
            if (model == null) {
                return result;
            }
            result = model.getLogJson();
            com.bytedance.sdk.component.utils.LogUtils.log(decrypt_string.decrypt(new int[]{45327, 72, 106, 123, 78, 127, 127, 66, 110, 97, 110, 104, 106, 66, 96, 107, 106, 99, 66, 106, 123, 103, 96, 107}), decrypt_string.decrypt(new int[]{57833, 174, 140, 157, 168, 153, 153, 164, 136, 135, 136, 142, 140, 164, 134, 141, 140, 133, 164, 140, 157, 129, 134, 141, 201, 136, 135, 136, 133, 144, 154, 128, 154, 163, 154, 134, 135, 201, 155, 140, 154, 156, 133, 157, 163, 154, 134, 135, 166, 139, 131, 140, 138, 157, 201}) + result.toString());
            return result;
        } catch (Throwable unused) {
            return result;
        }
    }
}
