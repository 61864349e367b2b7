package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;

/**
 * The load and show outcome of an ad's landing page in a feed overlay (scene: where it is shown).
 * No stat event ids are known for these steps, so they are logged.
 */
public class WebLoadReporter {

    private static final String TAG = "WebLoadReporter";

    private WebLoadReporter() {
    }

    private static void log(String step, ReportCallback context, int scene, int code) {
        Logger2.logFormat(TAG, "%s scene=%d code=%d ad=%s", step, scene, code, context);
    }

    public static void reportLoadStarted(ReportCallback context, int scene) {
        log("loadStarted", context, scene, 0);
    }

    public static void reportLoadSucceeded(ReportCallback context, int scene) {
        log("loadSucceeded", context, scene, 0);
    }

    public static void reportLoadFailed(ReportCallback context, int scene, int errorCode, ReportParams params) {
        log("loadFailed", context, scene, errorCode);
    }

    public static void reportShowStarted(ReportCallback context, int scene) {
        log("showStarted", context, scene, 0);
    }

    /** Shown with the page loaded. */
    public static void reportShown(ReportCallback context, int scene) {
        log("shown", context, scene, 0);
    }

    /** Shown after the page failed to load. */
    public static void reportShowFailed(ReportCallback context, int scene, int code, ReportParams params) {
        log("showFailed", context, scene, code);
    }

    /** Destroyed before the page finished or failed. */
    public static void reportNoResult(ReportCallback context, int scene) {
        log("noResult", context, scene, 0);
    }

    /** The page was loaded but never shown. */
    public static void reportNotShown(ReportCallback context, int scene) {
        log("notShown", context, scene, 0);
    }
}
