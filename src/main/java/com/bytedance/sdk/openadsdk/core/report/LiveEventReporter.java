package com.bytedance.sdk.openadsdk.core.report;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live events of an ad: how its live room was checked and opened, under the tag (the page or
 * session) it happened in.
 */
public final class LiveEventReporter {
    static final String LABEL_LIVE_CHECK = "live_check";
    private static final String TAG = "LiveEventReporter";

    private LiveEventReporter() {
    }

    /** A live check's outcome (event, result, reason); reported only when asked to. */
    public static void reportCheck(AdInfo adInfo, String tag, int event, int result, int reason, boolean report) {
        if (!report) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("event", event);
            extra.put("result", result);
            extra.put("reason", reason);
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        AdEventReporter.reportEvent(adInfo, tag, LABEL_LIVE_CHECK, extra);
    }

    public static void reportEvent(AdInfo adInfo, String tag, String label, JSONObject extra) {
        AdEventReporter.reportEvent(adInfo, tag, label, extra);
    }

    public static void reportLabel(AdInfo adInfo, String tag, String label) {
        AdEventReporter.reportEvent(adInfo, tag, label);
    }
}
