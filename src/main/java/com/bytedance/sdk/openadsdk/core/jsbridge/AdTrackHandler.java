/*
 * Bridge handler that forwards the page's request data as a tracking event labelled LABEL_TRACK
 * for the stored ad info. The weak model reference serves only as a liveness check: the model
 * itself is never read, and once it has been collected calls are dropped without a report. The
 * reply is an empty JSON object whether or not an event was reported.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.common.decrypt_string;

public class AdTrackHandler extends com.bytedance.sdk.component.core.Handler2<org.json.JSONObject, org.json.JSONObject> {
    static final String LABEL_TRACK = "page_track";
    private com.bytedance.sdk.openadsdk.core.settings2.AdInfo adModel;
    private java.lang.ref.WeakReference<com.bytedance.sdk.openadsdk.core.AdInfoModel> adRef;

    public static void register(com.bytedance.sdk.component.core.Dispatcher2 dispatcher, com.bytedance.sdk.openadsdk.core.AdInfoModel model, com.bytedance.sdk.openadsdk.core.settings2.AdInfo adInfo) {
        dispatcher.register(decrypt_string.decrypt(new int[]{8554, 31, 26, 6, 5, 11, 14, 58, 6, 11, 19, 11, 8, 6, 15, 57, 3, 13, 4, 11, 6}), new AdTrackHandler(model, adInfo));
    }

    public AdTrackHandler(com.bytedance.sdk.openadsdk.core.AdInfoModel model, com.bytedance.sdk.openadsdk.core.settings2.AdInfo adInfo) {
        this.adRef = new java.lang.ref.WeakReference<>(model);
        this.adModel = adInfo;
    }

    @Override
    public org.json.JSONObject handle(org.json.JSONObject data, com.bytedance.sdk.component.core.CallContext context) throws java.lang.Exception {
        org.json.JSONObject result = new org.json.JSONObject();
        if (!(this.adRef == null || this.adRef.get() == null)) {
            // The request JSON is passed through unchanged as the event payload, with null as the
            // second argument.
            com.bytedance.sdk.openadsdk.core.event.AdEventReporter.reportEvent(this.adModel, null, LABEL_TRACK, data);
        }
        return result;
    }
}
