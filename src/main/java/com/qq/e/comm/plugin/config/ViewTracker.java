package com.qq.e.comm.plugin.config;

import android.view.View;

import com.qq.ads.comm.plugin.util.ActivityStateTracker;
import com.qq.ads.comm.plugin.util.UrlHelper;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.config.codec.ViewResultProvider;
import com.qq.e.comm.plugin.tracking.ViewEventReporter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad views being tracked, each with its ViewEventReporter (keyed by getViewId), and whether the
 * host app was showing an activity when an ad is requested ("1") or not ("0").
 */
public class ViewTracker {

    private static final ViewTracker INSTANCE = new ViewTracker();

    private final ConcurrentHashMap<Integer, ViewEventReporter> reporters = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, String> tokens = new ConcurrentHashMap<>();

    private ViewTracker() {
    }

    public static ViewTracker getInstance() {
        return INSTANCE;
    }

    public static int getViewId(View view) {
        return System.identityHashCode(view);
    }

    public String getValue(String appId) {
        return ActivityStateTracker.getInstance().getLastActivityHash() != 0 ? "1" : "0";
    }

    /** Starts tracking the view for the ad; a view already tracked gets a new reporter. */
    public void register(View view, AdRecord ad) {
        if (view == null || ad == null) {
            return;
        }
        int id = getViewId(view);
        reporters.put(id, new ViewEventReporter(id, view, ad));
    }

    public void unregister(View view) {
        int id = getViewId(view);
        ViewEventReporter reporter = reporters.remove(id);
        tokens.remove(id);
        if (reporter != null) {
            reporter.removeView(id);
        }
    }

    /**
     * A click on the view tracked under id opens url: the URL the click chain loads for it (its
     * token) is url with the ad's parameters (UrlHelper.appendAdParams), kept for getToken.
     */
    public void track(int id, AdRecord ad, String url) {
        String token = UrlHelper.appendAdParams(url, ad, false);
        if (token == null) {
            tokens.remove(id);
        } else {
            tokens.put(id, token);
        }
    }

    /** The token of the last click tracked under id, or null. */
    public String getToken(int id) {
        return tokens.get(id);
    }

    /** The reporter of a tracked view, or null. */
    public ViewEventReporter getReporter(View view) {
        return view == null ? null : reporters.get(getViewId(view));
    }

    /** The reporter of the view tracked under id (getViewId), or null. */
    public ViewEventReporter getEventReporter(int id) {
        return reporters.get(id);
    }

    /** The tracked view's exposure report (version 1) as JSON text; the codec's fallback when not tracked. */
    public String getExposureData(View view) {
        return new ViewResultProvider(getReporter(view), view).getResult(1);
    }

    /** The tracked view's click report (version 2) as JSON text; the codec's fallback when not tracked. */
    public String getClickInfo(View view) {
        return new ViewResultProvider(getReporter(view), view).getResult(2);
    }
}
