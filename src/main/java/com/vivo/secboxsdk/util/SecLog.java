/*
 * Wraps Android error and info logging so every tag gets the same decoded prefix; each method
 * returns the int that Log returns.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import com.common.decrypt_string;

final public class SecLog {

    private static String withTag(String tag) {
        StringBuilder logTag = new StringBuilder();
        logTag.append(decrypt_string.decrypt(new int[]{57929,22,31,22}));
        // String.valueOf makes a null tag print as null instead of failing.
        logTag.append(String.valueOf(tag));
        return logTag.toString();
    }

    public static int logError(String tag, String msg) {
        return Log.e(withTag(tag), msg);
    }

    public static int logInfo(String tag, String msg) {
        return Log.i(withTag(tag), msg);
    }

    public static int logErrorWithThrowable(String tag, String msg, Throwable tr) {
        return Log.e(withTag(tag), msg, tr);
    }
}
