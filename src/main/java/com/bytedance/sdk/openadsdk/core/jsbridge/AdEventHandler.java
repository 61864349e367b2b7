/*
 * Bridge task that passes a named call from the page on to the ad model's onEvent() and then
 * completes with an empty result. register() stores a factory rather than an instance, so the
 * dispatcher can create a fresh task for each call, and every task shares the captured model. The
 * model is reached only through a weak reference, so a task run after the model has been collected
 * finishes empty without calling anything.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.common.decrypt_string;

public class AdEventHandler extends com.bytedance.sdk.component.core.Task<org.json.JSONObject, org.json.JSONObject> {
    private java.lang.ref.WeakReference<com.bytedance.sdk.openadsdk.core.AdInfoModel> adRef;

    public static void register(com.bytedance.sdk.component.core.Dispatcher2 dispatcher, final com.bytedance.sdk.openadsdk.core.AdInfoModel adInfoModel) {
        dispatcher.register(decrypt_string.decrypt(new int[]{13235, 218, 222, 222, 214, 193, 192, 218, 197, 214, 229, 218, 215, 214, 220, 227, 210, 212, 214, 241, 210, 208, 216}), new com.bytedance.sdk.component.core.Task.TaskFactory() {
            @Override
            public com.bytedance.sdk.component.core.Task create() {
                return new AdEventHandler(adInfoModel);
            }
        });
    }

    public AdEventHandler(com.bytedance.sdk.openadsdk.core.AdInfoModel model) {
        // The weak reference keeps a task from holding the model alive.
        this.adRef = new java.lang.ref.WeakReference<>(model);
    }

    @Override
    protected void execute(org.json.JSONObject data, com.bytedance.sdk.component.core.CallContext context) throws java.lang.Exception {
        // The model is read once; with or without it (after onEvent), the task is finished empty.
        com.bytedance.sdk.openadsdk.core.AdInfoModel model = this.adRef == null ? null : this.adRef.get();
        if (model != null) {
            model.onEvent();
        }
        finishEmpty();
    }

    @Override
    protected void onCancel() {
    }
}
