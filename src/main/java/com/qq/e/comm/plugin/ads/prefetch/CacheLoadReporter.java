package com.qq.e.comm.plugin.ads.prefetch;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache3.ReportCallback;

/**
 * Outcome of reading a position's kept ad list from disk: started, read with ads, or failed (1 no
 * text, 2 not JSON, 3 no ads). Logged: no stat event of these is known.
 */
public final class CacheLoadReporter {

    private static final String TAG = "CacheLoadReporter";

    private CacheLoadReporter() {
    }

    public static void reportStart(ReportCallback callback) {
        Logger2.logMessage(TAG, "load started" + position(callback));
    }

    public static void reportSuccess(ReportCallback callback) {
        Logger2.logMessage(TAG, "loaded" + position(callback));
    }

    public static void reportFailure(ReportCallback callback, int reason) {
        Logger2.logMessage(TAG, "load failed (" + reason + ")" + position(callback));
    }

    private static String position(ReportCallback callback) {
        return callback == null || callback.getPosId() == null ? "" : ", position " + callback.getPosId();
    }
}
