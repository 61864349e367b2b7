package com.ss.android.downloadlib.util;

import android.util.Log;

import com.ss.android.downloadlib.exception.ErrorReporter;

/** Debug logging of downloadlib; report() hands a problem to the error reporter. */
public class ErrorLogger {

    public static void log(String tag, String message, Throwable throwable) {
        Log.d(tag, String.valueOf(message), throwable);
    }

    public static void report(String message) {
        ErrorReporter.getInstance().reportWarning(message);
    }
}
