package com.ralnevan.insight;

import android.util.Log;

/**
 * The SDK's own error log: failures inside the SDK are logged and never thrown to the host.
 */
public final class ApmLogger {
    private static final String TAG = "npth";
    private static final ApmLogger instance = new ApmLogger();

    public static ApmLogger getInstance() {
        return instance;
    }

    public void logError(String tag, Throwable t) {
        Log.e(TAG, tag, t);
    }

    public void reportError(String tag, Throwable t) {
        Log.w(TAG, tag, t);
    }
}
