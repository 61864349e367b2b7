/*
 * Bridge task that answers a named call by fetching ad results and replying later with them,
 * whether the ad is playable and, if it is, the time elapsed since the playable start. execute()
 * builds one callback that captures the call's start time. It then offers that callback to
 * PlayableManager.tryCallback() when the request asks for it, or else passes it with the request
 * data to the model's requestAds(). On either path the callback's onResult() builds the reply and
 * completes the task. The registered factory creates a new task for each call.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.common.decrypt_string;

/**
 * Asynchronous bridge task that answers through onSuccess() rather than a return value. It holds the
 * model weakly and the ad info strongly.
 */
public class PlayableCheckHandler extends com.bytedance.sdk.component.core.Task<org.json.JSONObject, org.json.JSONObject> {
    private java.lang.ref.WeakReference<com.bytedance.sdk.openadsdk.core.AdInfoModel> adRef;
    private com.bytedance.sdk.openadsdk.core.settings2.AdInfo adModel;
    /**
     * Kept in a field so that tryCallback() and requestAds() receive the same callback object.
     */
    private com.bytedance.sdk.openadsdk.core.volume.AdCallback callback2;

    public static void register(com.bytedance.sdk.component.core.Dispatcher2 dispatcher, final com.bytedance.sdk.openadsdk.core.AdInfoModel adInfoModel, final com.bytedance.sdk.openadsdk.core.settings2.AdInfo adInfo) {
        dispatcher.register(decrypt_string.decrypt(new int[]{51690, 141, 143, 158, 164, 143, 158, 157, 133, 152, 129, 174, 139, 158, 139}), new com.bytedance.sdk.component.core.Task.TaskFactory() {
            @Override
            public com.bytedance.sdk.component.core.Task create() {
                return new PlayableCheckHandler(adInfoModel, adInfo);
            }
        });
    }

    public PlayableCheckHandler(com.bytedance.sdk.openadsdk.core.AdInfoModel adInfoModel, com.bytedance.sdk.openadsdk.core.settings2.AdInfo adInfo) {
        this.adRef = new java.lang.ref.WeakReference<>(adInfoModel);
        this.adModel = adInfo;
    }

    @Override
    protected void execute(org.json.JSONObject data, com.bytedance.sdk.component.core.CallContext context) throws java.lang.Exception {
        // If the model has been collected, the task finishes empty and no callback is created.
        final com.bytedance.sdk.openadsdk.core.AdInfoModel adInfoModel = this.adRef.get();
        if (adInfoModel == null) {
            finishEmpty();
            return;
        }
        // Taken when execute() runs, not when the result arrives; the reported duration is this
        // value minus the manager's start time for the ad, for example 4500 - 1000 = 3500.
        final long currentTimeMillis = java.lang.System.currentTimeMillis();
        this.callback2 = new com.bytedance.sdk.openadsdk.core.volume.AdCallback() {
            @Override
            public void onResult(boolean success, java.util.List<com.bytedance.sdk.openadsdk.core.settings2.AdInfo> list, boolean playable) {
                java.lang.String tag = decrypt_string.decrypt(new int[]{30502, 98, 73, 97, 67, 82, 103, 66, 85, 96, 84, 73, 75, 104, 67, 82, 81, 73, 84, 77});
                try {
                    org.json.JSONObject result = new org.json.JSONObject();
                    // When success is false the reply is an empty object, still delivered through
                    // onSuccess().
                    if (success) {
                        org.json.JSONArray array = com.bytedance.sdk.openadsdk.core.AdInfoModel.toJsonArray(list);
                        result.put(decrypt_string.decrypt(new int[]{39682, 97, 112, 103, 99, 118, 107, 116, 103, 113}), array);
                        result.put(decrypt_string.decrypt(new int[]{1964, 197, 223, 243, 207, 205, 207, 196, 201}), playable);
                        if (playable) {
                            result.put(decrypt_string.decrypt(new int[]{59604, 164, 166, 177, 178, 177, 160, 183, 188, 139, 187, 164, 160, 139, 160, 189, 185, 177}), currentTimeMillis - com.bytedance.sdk.openadsdk.core.playable.PlayableManager.getInstance().getStartTime(PlayableCheckHandler.this.adModel));
                        }
                    }
                    PlayableCheckHandler.this.onSuccess(result);
                    if (com.bytedance.sdk.openadsdk.core.AdSdkManager.getInstance().isDebug()) {
                        android.util.Log.d(tag, decrypt_string.decrypt(new int[]{45312, 91, 74, 83, 66, 45, 82, 83, 80, 93, 32, 118, 101, 114, 115, 105, 111, 110, 58, 32, 51, 32, 100, 97, 116, 97, 61}) + result.toString());
                    }
                } catch (java.lang.Throwable th) {
                    // Errors while building or delivering the reply are only logged, so in that
                    // case this callback never calls onSuccess().
                    android.util.Log.e(tag, decrypt_string.decrypt(new int[]{1664, 239, 238, 193, 228, 204, 239, 225, 228, 229, 228, 160, 229, 242, 242, 239, 242}), th);
                }
            }
        };
        // requestAds() runs unless the request carries the flag set to true and tryCallback()
        // accepts the callback; when data is null or the flag is absent or false, short-circuit
        // evaluation skips tryCallback() altogether.
        if (!((data != null && data.optBoolean(decrypt_string.decrypt(new int[]{23172, 237, 247, 219, 226, 237, 246, 247, 240, 219, 246, 225, 245, 241, 225, 247, 240}), false)) && com.bytedance.sdk.openadsdk.core.playable.PlayableManager.getInstance().tryCallback(this.adModel, this.callback2))) {
            adInfoModel.requestAds(data, this.callback2);
        }
    }

    @Override
    protected void onCancel() {
    }
}
