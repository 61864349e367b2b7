package com.bytedance.sdk.openadsdk.core.event;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.info.AdSdkBootstrap;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSlotConfig;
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
    static final String LABEL_ACTION_STATUS = "click_action_status";
    static final String LABEL_VIDEO_EXTRA = "video_click_extra";
    /** Where the events of an ad's video player happen. */
    static final String VIDEO_TAG = "video_player";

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
        if (adInfo == null) {
            return;
        }
        report(adInfo.getAdId(), adInfo.getLogExtra(), tag, label, extra);
    }

    /** An event whose extra data is one value. */
    public static void reportEventWithValue(AdInfo adInfo, String tag, String label, String value) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("value", value);
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        reportEvent(adInfo, tag, label, extra);
    }

    /** An event of the ad with this id and log extra (the ad itself not at hand). */
    public static void report(String adId, String logExtra, String tag, String label, JSONObject extra) {
        if (label == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("tag", tag);
            event.put("label", label);
            event.put("ad_id", adId);
            event.put("log_extra", logExtra);
            event.put("timestamp", System.currentTimeMillis());
            if (extra != null) {
                event.put("extra", extra);
            }
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        AdSdkBootstrap.sendAdEvent(new AdEvent(UUID.randomUUID().toString(), event.toString(), false), tag);
    }

    /** A load that returned ads: the first ad, where it was loaded and the milliseconds since startTime. */
    public static void reportLoad(AdInfo adInfo, String tag, long startTime) {
        reportEventWithValue(adInfo, tag, "load", String.valueOf(System.currentTimeMillis() - startTime));
    }

    /** The ad was shown; extra is the show's data (may be null). */
    public static void reportShowEvent(AdInfo adInfo, String tag, Map<String, Object> extra) {
        reportEvent(adInfo, tag, "show", extra);
    }

    /** The user disliked the ad, for the reason given. */
    public static void reportDislike(AdInfo adInfo, String reason) {
        reportEventWithValue(adInfo, "dislike", "dislike", reason);
    }

    /**
     * A click of the ad: what was clicked (label), where (tag), the click's screen and touch info,
     * whether the user made it, its extra data, the clicked area (-1: none) and whether it started
     * a download.
     */
    public static void reportClickEvent(String label, AdInfo adInfo, AdSlotConfig clickInfo, String tag,
                                        boolean byUser, Map<String, Object> extra, int area, boolean download) {
        JSONObject data = extra == null ? new JSONObject() : new JSONObject(extra);
        try {
            if (clickInfo != null) {
                data.put("click", clickInfo.toJson());
            }
            data.put("by_user", byUser);
            data.put("area", area);
            data.put("download", download);
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        reportEvent(adInfo, tag, label, data);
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

    /** A step of a click's delayed action: its status (1 done, 2 failed, 3 timed out, 4 started). */
    public static void reportStatus(AdInfo adInfo, String tag, int status) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("status", status);
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        reportEvent(adInfo, tag, LABEL_ACTION_STATUS, extra);
    }

    /** The extra values of a video click, with how much of the video had played (0-1). */
    public static void reportExtras(AdInfo adInfo, String tag, Map<String, Object> extras, Double playedRatio) {
        JSONObject extra = extras == null ? new JSONObject() : new JSONObject(extras);
        try {
            extra.putOpt("played_ratio", playedRatio);
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        reportEvent(adInfo, tag, LABEL_VIDEO_EXTRA, extra);
    }

    /** A player's log event (its timeline JSON), under the ad's type. */
    public static void reportLog(android.content.Context context, AdInfo adInfo, String adId, String label, JSONObject log) {
        reportEvent(adInfo, VIDEO_TAG, label, log);
    }

    /** How long (ms) something of the ad's video took, with its extra values. */
    public static void reportDuration(AdInfo adInfo, String label, long durationMs, JSONObject extra) {
        JSONObject data = extra == null ? new JSONObject() : extra;
        try {
            data.put("duration", durationMs);
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        reportEvent(adInfo, VIDEO_TAG, label, data);
    }

    /** A time (ms) measured for the ad's video, such as its first frame. */
    public static void reportTime(AdInfo adInfo, String label, long timeMs) {
        reportEventWithValue(adInfo, VIDEO_TAG, label, String.valueOf(timeMs));
    }

    /** An error of the ad's video: its code and message. */
    public static void reportError(AdInfo adInfo, String label, int code, String message) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("error_code", code);
            extra.putOpt("error_message", message);
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        reportEvent(adInfo, VIDEO_TAG, label, extra);
    }

    /** How long (ms) the ad's load took before it was watchable, under the slot's tag. */
    public static void reportWatchTime(AdInfo adInfo, String tag, long durationMs) {
        reportEventWithValue(adInfo, tag, "watch_time", String.valueOf(durationMs));
    }
}
