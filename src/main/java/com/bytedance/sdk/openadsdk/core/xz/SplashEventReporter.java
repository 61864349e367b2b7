package com.bytedance.sdk.openadsdk.core.xz;

import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The splash ad's events: its show, its close and skip times, and its other labelled events. */
public final class SplashEventReporter {
    static final String TAG = "splash_ad";

    private SplashEventReporter() {
    }

    /** The splash was shown where tag says; extras are the show's data, price the bid (may be null). */
    public static void reportShow(AdInfo adInfo, String tag, Map<String, Object> extras, Double price) {
        Map<String, Object> data = extras == null ? new HashMap<String, Object>() : new HashMap<>(extras);
        if (price != null) {
            data.put("price", price);
        }
        AdEventReporter.reportShowEvent(adInfo, tag, data);
    }

    /** The splash closed; showTime is when it was shown (0: never), the report says how long it stayed. */
    public static void reportClose(long showTime, AdInfo adInfo) {
        long shown = showTime > 0 ? System.currentTimeMillis() - showTime : 0;
        AdEventReporter.reportEventWithValue(adInfo, TAG, "close", String.valueOf(shown));
    }

    /** The user skipped the splash after it had been shown for shownDuration ms. */
    public static void reportSkip(long shownDuration, AdInfo adInfo) {
        AdEventReporter.reportEventWithValue(adInfo, TAG, "skip", String.valueOf(shownDuration));
    }

    public static void reportEvent(AdInfo adInfo, String tag, String label, JSONObject params) {
        AdEventReporter.reportEvent(adInfo, tag, label, params);
    }

    /** An event that happened at the given time. */
    public static void reportTimedEvent(AdInfo adInfo, String tag, String label, long timestamp) {
        AdEventReporter.reportEventWithValue(adInfo, tag, label, String.valueOf(timestamp));
    }
}
