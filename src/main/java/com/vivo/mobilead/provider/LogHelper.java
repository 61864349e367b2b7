package com.vivo.mobilead.provider;

import android.util.Log;

/**
 * Log output of the identifier provider reader.
 */
final class LogHelper {
    private LogHelper() {
    }

    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
