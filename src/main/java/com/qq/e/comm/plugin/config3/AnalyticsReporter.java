package com.qq.e.comm.plugin.config3;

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

    public JSONObject getConfig() {
        return config;
    }

    public void clearCache() {
        config = null;
    }
}
