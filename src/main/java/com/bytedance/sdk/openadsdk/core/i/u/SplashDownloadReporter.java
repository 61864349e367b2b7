package com.bytedance.sdk.openadsdk.core.i.u;

import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports how the app download of an ad goes: 1 idle, 2 paused, 3 downloading, 4 failed,
 * 5 finished, 6 installed, with the progress in percent.
 */
public final class SplashDownloadReporter {
    private SplashDownloadReporter() {
    }

    public static void reportStatus(String adId, int status, int progress) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("status", status);
            extra.put("progress", progress);
        } catch (JSONException e) {
            return;
        }
        AdEventReporter.report(adId, null, "splash_ad", "download_status", extra);
    }
}
