package com.qq.e.comm.plugin.config3;

import android.content.Context;

import com.qq.e.comm.plugin.request.RequestParams;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The analytics settings the ad requests carry; set by the server's config, none until then. */
public class AnalyticsReporter {

    private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

    private volatile JSONObject config;

    /** Apps installed (true) or removed (false) since the process started, for the next report. */
    private final Map<String, Boolean> packageChanges = new ConcurrentHashMap<String, Boolean>();

    private AnalyticsReporter() {
    }

    public static AnalyticsReporter getInstance() {
        return INSTANCE;
    }

    /** Reporting runs on the server's analytics settings; none arrive in this build, so nothing starts. */
    public void startReporting(Context context) {
    }

    public JSONObject getConfig() {
        return config;
    }

    /** Records that an app was installed or removed (NetworkChangeReceiver's package broadcasts). */
    public void setReportEnabled(String packageName, boolean installed) {
        if (packageName != null) {
            packageChanges.put(packageName, installed);
        }
    }

    /**
     * An app ad that its app's install state filtered (or whose guide page disagrees with it), for
     * the analytics report. That report runs on the server's analytics settings; none arrive in
     * this build, so nothing is sent.
     */
    public void report(String packageName, RequestParams params) {
    }

    public void clearCache() {
        config = null;
    }
}
