package com.bytedance.sdk.openadsdk.core.event;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.info.AdSdkBootstrap;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.report.decor.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * Reports an event of an ad: its tag (where it happened) and label (what happened), the ad's id and
 * log extra, the time, and optional extra data, queued through AdSdkBootstrap.sendAdEvent. Events
 * without an ad or a label are dropped.
 */
public final class AdEventReporter {
    private static final String TAG = "AdEventReporter";

    private AdEventReporter() {
    }

    public static void reportEvent(AdInfo adInfo, String tag, String label) {
        reportEvent(adInfo, tag, label, (JSONObject) null);
    }

    /** The callback fills the extra data; a failing callback leaves what it wrote so far. */
    public static void reportEvent(AdInfo adInfo, String tag, String label, JsonCallback extra) {
        JSONObject data = null;
        if (extra != null) {
            data = new JSONObject();
            try {
                extra.fill(data);
            } catch (Exception e) {
                LogUtils.d(TAG, e.getMessage());
            }
        }
        reportEvent(adInfo, tag, label, data);
    }

    public static void reportEvent(AdInfo adInfo, String tag, String label, Map<String, Object> extra) {
        reportEvent(adInfo, tag, label, extra == null ? null : new JSONObject(extra));
    }

    public static void reportEvent(AdInfo adInfo, String tag, String label, JSONObject extra) {
        if (adInfo == null || label == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("tag", tag);
            event.put("label", label);
            event.put("ad_id", adInfo.getAdId());
            event.put("log_extra", adInfo.getLogExtra());
            event.put("timestamp", System.currentTimeMillis());
            if (extra != null) {
                event.put("extra", extra);
            }
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        AdSdkBootstrap.sendAdEvent(new AdEvent(UUID.randomUUID().toString(), event.toString(), false), tag);
    }

    /** A captured view whose most frequent colour fills colorPercent of it (a blank-looking render). */
    public static void reportDominantColor(AdInfo adInfo, String tag, String label, int colorPercent, int type) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("color_percent", colorPercent);
            extra.put("type", type);
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        reportEvent(adInfo, tag, label, extra);
    }
}
