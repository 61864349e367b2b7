/*
 * Bridge handler that reports the ad model's current state as one integer under a single key. The
 * model is held weakly; when it has been collected the reply is an empty object with no key at
 * all, so callers see a missing key rather than a default value.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.common.decrypt_string;

public class AdStateHandler extends com.bytedance.sdk.component.core.Handler2<org.json.JSONObject, org.json.JSONObject> {
    private java.lang.ref.WeakReference<com.bytedance.sdk.openadsdk.core.AdInfoModel> adRef;

    public static void register(com.bytedance.sdk.component.core.Dispatcher2 dispatcher, com.bytedance.sdk.openadsdk.core.AdInfoModel model) {
        dispatcher.register(decrypt_string.decrypt(new int[]{22399, 24, 26, 11, 47, 19, 30, 6, 43, 22, 18, 26, 60, 10, 13, 13, 26, 17, 11}), new AdStateHandler(model));
    }

    public AdStateHandler(com.bytedance.sdk.openadsdk.core.AdInfoModel model) {
        this.adRef = new java.lang.ref.WeakReference<>(model);
    }

    @Override
    public org.json.JSONObject handle(org.json.JSONObject data, com.bytedance.sdk.component.core.CallContext context) throws java.lang.Exception {
        int i;
        org.json.JSONObject result = new org.json.JSONObject();
        if (!(this.adRef == null || this.adRef.get() == null)) {
            // get() is called a second time here, and the referent can be cleared between the two
            // calls; in that case the key is still written, with 0.
            com.bytedance.sdk.openadsdk.core.AdInfoModel model = this.adRef.get();
            if (model != null) {
                i = model.getState();
            } else {
                i = 0;
            }
            result.put(decrypt_string.decrypt(new int[]{22863, 44, 58, 61, 61, 42, 33, 59, 27, 38, 34, 42}), i);
        }
        return result;
    }
}
