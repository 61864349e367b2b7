package com.qq.e.comm.plugin.config3;

import android.content.Context;

import org.json.JSONObject;

/** The analytics settings the ad requests carry; set by the server's config, none until then. */
public class AnalyticsReporter {

    private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

    private volatile JSONObject config;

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

    public void clearCache() {
        config = null;
    }
}
