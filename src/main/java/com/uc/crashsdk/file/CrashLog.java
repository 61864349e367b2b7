/*
 * Sends SDK log messages to Android logcat. The tag/msg and fixed-tag methods write only when
 * CrashConfig.isDebug() is true and are silent otherwise. The logNative methods always log: while
 * CrashMonitor.running is true they pass the message to JNIBridge.nativeLog with the
 * android.util.Log priorities INFO, WARN and ERROR (4, 5 and 6), and otherwise they fall back to
 * Log.i, Log.w or Log.e.
 */
package com.uc.crashsdk.file;

import android.util.Log;

import com.common.decrypt_string;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashMonitor;
import com.uc.crashsdk.JNIBridge;

public final class CrashLog {
    public static void logDebug(String msg) {
        if (CrashConfig.isDebug()) {
            Log.d(decrypt_string.decrypt(new int[]{33331, 80, 65, 82, 64, 91, 64, 87, 88}), msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (CrashConfig.isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void logWarning(String msg) {
        if (CrashConfig.isDebug()) {
            Log.w(decrypt_string.decrypt(new int[]{50470, 69, 84, 71, 85, 78, 85, 66, 77}), msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (CrashConfig.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg, Throwable th) {
        if (CrashConfig.isDebug()) {
            // With no throwable the two-argument overload is used, so no stack trace is printed.
            if (th == null) {
                Log.e(tag, msg);
            } else {
                Log.e(tag, msg, th);
            }
        }
    }

    public static void logNativeInfo(String tag, String msg) {
        // While the monitor runs, messages go through the native logger; the numeric level given
        // matches the Log.i used in the fallback.
        if (CrashMonitor.running) {
            JNIBridge.nativeLog(4, tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void logNativeWarning(String tag, String msg) {
        if (CrashMonitor.running) {
            JNIBridge.nativeLog(5, tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void logNativeError(String tag, String msg) {
        if (CrashMonitor.running) {
            JNIBridge.nativeLog(6, tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
