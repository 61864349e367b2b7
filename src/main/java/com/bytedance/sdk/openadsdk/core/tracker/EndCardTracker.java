package com.bytedance.sdk.openadsdk.core.tracker;

import android.os.SystemClock;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows one end card page: when its page loads and renders, its play stages, and its load
 * errors, each stage with the time since the tracker was made. flush reports what was collected
 * as one event of the ad; after setDestroyed(true) or release nothing more is collected.
 */
public class EndCardTracker {
    static final String LABEL = "endcard_stats";

    private final String eventTag;
    private final AdInfo adInfo;
    private final long createdAt = SystemClock.elapsedRealtime();
    private JSONObject data;
    private volatile boolean destroyed;
    private int errorCount;

    public EndCardTracker(String eventTag, AdInfo adInfo, JSONObject extraData) {
        this.eventTag = eventTag;
        this.adInfo = adInfo;
        this.data = extraData == null ? new JSONObject() : extraData;
    }

    /** Writes one value into the collected data (the given object, normally the tracker's own). */
    public void putExtra(JSONObject json, String key, int value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtils.d("EndCardTracker", e.getMessage());
        }
    }

    private synchronized void stage(String name) {
        if (destroyed || data == null) {
            return;
        }
        try {
            // The first time of a stage is kept: a page that starts again doesn't move it.
            if (!data.has(name)) {
                data.put(name, SystemClock.elapsedRealtime() - createdAt);
            }
        } catch (JSONException ignored) {
        }
    }

    public void onPageStarted() {
        stage("page_start");
    }

    public void onPageFinished() {
        stage("page_finish");
    }

    public void onRenderSuccess() {
        stage("render_success");
    }

    public synchronized void onRenderFail(int code, String message) {
        stage("render_fail");
        if (destroyed || data == null) {
            return;
        }
        try {
            data.put("render_code", code);
            data.putOpt("render_msg", message);
        } catch (JSONException ignored) {
        }
    }

    /** A load error of the page or one of its resources; the last one's details are kept. */
    public synchronized void onLoadError(JSONObject error) {
        if (destroyed || data == null) {
            return;
        }
        errorCount++;
        try {
            data.put("error_count", errorCount);
            data.putOpt("last_error", error);
        } catch (JSONException ignored) {
        }
    }

    public void onStart() {
        stage("play_start");
    }

    public void onPause() {
        stage("play_pause");
    }

    public void onEnd() {
        stage("play_end");
    }

    public void onComplete() {
        stage("play_complete");
    }

    /** Reports what was collected and starts collecting anew. */
    public void flush() {
        JSONObject collected;
        synchronized (this) {
            if (destroyed || data == null || adInfo == null) {
                return;
            }
            collected = data;
            data = new JSONObject();
            errorCount = 0;
        }
        AdEventReporter.reportEvent(adInfo, eventTag, LABEL, collected);
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public synchronized void release() {
        data = null;
    }
}
