package com.bytedance.sdk.openadsdk.core.i.u;

import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports how the app download of an ad goes: 1 idle, 2 paused, 3 downloading, 4 failed,
 * 5 finished, 6 installed, with the progress in percent.
 */
public final class u_2 {
    private u_2() {
    }

    public static void u(String adId, int status, int progress) {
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
