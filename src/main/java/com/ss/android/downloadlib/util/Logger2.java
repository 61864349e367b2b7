package com.ss.android.downloadlib.util;

import android.util.Log;

/** Log lines of the ad download flow: a tag plus the step that writes it. */
public class Logger2 {
    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public void logDebug(String tag, String step, String message) {
        Log.d(tag, step + ": " + message);
    }

    public void info(String tag, String step, String message) {
        Log.i(tag, step + ": " + message);
    }

    public void logError(String tag, String step, String message) {
        Log.e(tag, step + ": " + message);
    }
}
