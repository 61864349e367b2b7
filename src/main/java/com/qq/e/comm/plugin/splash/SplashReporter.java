package com.qq.e.comm.plugin.splash;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache3.ReportCallback;

/**
 * The splash loader's cache outcomes: a cached ad used (the one kept from the last response, or one
 * of the position's preloaded ads), no cached ad, and whether a load error was covered by a cached
 * ad. Logged: no stat event of these is known.
 */
final class SplashReporter {

    private static final String TAG = "SplashReporter";

    private SplashReporter() {
    }

    static void reportCacheUse(SplashAdParams params, boolean kept) {
        Logger2.logMessage(TAG, "cached ad used, " + (kept ? "kept from the response" : "preloaded")
                + (params == null ? "" : ", position " + params.posId));
    }

    static void reportCacheMiss(SplashAdParams params) {
        Logger2.logMessage(TAG, "no cached ad" + (params == null ? "" : ", position " + params.posId));
    }

    static void reportFallback(boolean hasCache, ReportCallback statInfo) {
        Logger2.logMessage(TAG, "load error, " + (hasCache ? "a cached ad shown instead" : "no cached ad"));
    }
}
