package com.bytedance.diagnostics.process;

import android.util.Log;

/** The crash monitor's log output. */
public class LogUtils {
    private static final String TAG = LogUtils.class.getName();

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logWarning(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
