package com.bytedance.sdk.openadsdk.core.tracker;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Follows the loading of an ad's web page, as its web clients tell it: the load's start and end,
 * progress, resource requests and errors, and how long the page was in view. When reporting is on
 * it reports the load's end (with its time and request count), a main-page failure, and on
 * destroy the time in view; with tracking switched off (setEnabled(false)) it does nothing.
 */
public class WebProgressListener {
    static final String LABEL_LOAD_FINISH = "load_finish";
    static final String LABEL_LOAD_FAIL = "load_fail";
    static final String LABEL_STAY = "stay_page";

    private final AdInfo adInfo;
    private final WeakReference<SSWebView> webViewRef;
    private boolean needReport;
    private volatile boolean enabled = true;
    private String playType;
    private long playTime;
    private long loadStart = -1;
    private boolean loadReported;
    private int requestCount;
    private int maxProgress;
    private long shownSince = -1;
    private long shownTotal;
    private boolean destroyed;

    public WebProgressListener(AdInfo adInfo, SSWebView webView) {
        this.adInfo = adInfo;
        this.webViewRef = new WeakReference<>(webView);
    }

    public WebProgressListener setNeedReport(boolean needReport) {
        this.needReport = needReport;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** What kind of page this is, sent with each report. */
    public void setPlayType(String playType) {
        this.playType = playType;
    }

    /** When the ad's media last played next to the page (wall-clock ms). */
    public void setPlayTime(long time) {
        this.playTime = time;
    }

    public synchronized void onInterceptRequest(WebView view, WebResourceRequest request) {
        if (enabled) {
            requestCount++;
        }
    }

    public synchronized void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!enabled) {
            return;
        }
        if (loadStart < 0) {
            loadStart = SystemClock.elapsedRealtime();
        }
        onResume();
    }

    public void onProgressUpdate(WebView view, int progress) {
        synchronized (this) {
            if (enabled && progress > maxProgress) {
                maxProgress = progress;
            }
        }
    }

    /** Nearly loaded counts as loaded: the page is usable. */
    public void onLoadAlmostFinished(WebView view) {
        onPageFinished(view);
    }

    public void onPageFinished(WebView view) {
        JSONObject extra;
        synchronized (this) {
            if (!enabled || loadReported || loadStart < 0) {
                return;
            }
            loadReported = true;
            extra = baseExtra();
            put(extra, "duration", SystemClock.elapsedRealtime() - loadStart);
            put(extra, "request_count", requestCount);
        }
        report(LABEL_LOAD_FINISH, extra);
    }

    /**
     * A failed load; extra is the failing file kind or the referring page. Only the page's own
     * failure (its URL the page's) is reported, not that of a resource it loads.
     */
    public void onReceivedError(int code, String message, String url, String extra) {
        JSONObject data;
        synchronized (this) {
            SSWebView webView = webViewRef.get();
            if (!enabled || (webView != null && !TextUtils.equals(url, webView.getUrl()))) {
                return;
            }
            data = baseExtra();
            put(data, "code", code);
            put(data, "message", message);
            put(data, "url", url);
            put(data, "extra", extra);
        }
        report(LABEL_LOAD_FAIL, data);
    }

    /** The page came into view. */
    public synchronized void onResume() {
        if (enabled && shownSince < 0) {
            shownSince = SystemClock.elapsedRealtime();
        }
    }

    /** The page left the view. */
    public synchronized void onPause() {
        if (shownSince >= 0) {
            shownTotal += SystemClock.elapsedRealtime() - shownSince;
            shownSince = -1;
        }
    }

    /** Starts following anew: a new load, no requests, no time in view. */
    public synchronized void reset() {
        loadStart = -1;
        loadReported = false;
        requestCount = 0;
        maxProgress = 0;
        shownSince = -1;
        shownTotal = 0;
    }

    public synchronized long getShownTime() {
        return shownTotal + (shownSince < 0 ? 0 : SystemClock.elapsedRealtime() - shownSince);
    }

    /** Reports the time the page was in view, once. */
    public void destroy() {
        JSONObject extra;
        synchronized (this) {
            if (destroyed) {
                return;
            }
            destroyed = true;
            onPause();
            if (!enabled || loadStart < 0) {
                return;
            }
            extra = baseExtra();
            put(extra, "duration", shownTotal);
            put(extra, "max_progress", maxProgress);
        }
        report(LABEL_STAY, extra);
    }

    private JSONObject baseExtra() {
        JSONObject extra = new JSONObject();
        put(extra, "play_type", playType);
        if (playTime > 0) {
            put(extra, "play_time", playTime);
        }
        SSWebView webView = webViewRef.get();
        if (webView != null) {
            put(extra, "page_url", webView.getUrl());
        }
        return extra;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException ignored) {
        }
    }

    private void report(String label, JSONObject extra) {
        if (needReport && adInfo != null) {
            AdEventReporter.reportEvent(adInfo, adInfo.getEventTag(), label, extra);
        }
    }
}
