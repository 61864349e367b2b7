package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The log meant for the app developer integrating the SDK: writes to the Android log.
 */
public class VOpenLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
