/*
 * Thin wrappers over android.util.Log that emit debug, info, warning and error lines only while
 * the configuration from ApmCore reports debug mode. The configuration is read again on every
 * call, so switching debug mode takes effect at once. Each method builds one message, from its
 * arguments and fixed text, and passes it to Log with a fixed tag.
 */
package com.ralnevan.insight.util;

import android.util.Log;

import com.ralnevan.insight.ApmCore;
import com.common.decrypt_string;

public final class Logger2 {
    public static void logDebug(Object msg) {
        // Without debug mode the message is never built, so a costly toString on msg is skipped.
        if (ApmCore.getConfig().isDebugMode()) {
            // String.valueOf turns a null msg into the text "null" rather than throwing.
            String message = String.valueOf(msg);
            Log.d(decrypt_string.decrypt(new int[]{52824, 54, 40, 44, 48}), message);
        }
    }

    public static void logInfo(Object msg) {
        if (ApmCore.getConfig().isDebugMode()) {
            String realMsg = String.valueOf(msg);
            Log.i(decrypt_string.decrypt(new int[]{33727, 209, 207, 203, 215}), realMsg);
        }
    }

    public static void logInfoWithMessage(String message, Object msg) {
        if (ApmCore.getConfig().isDebugMode()) {
            // The caller's message and msg are joined by a short fixed separator; a null in either
            // part prints as "null".
            String realMsg = message + decrypt_string.decrypt(new int[]{47951, 111}) + msg;
            Log.i(decrypt_string.decrypt(new int[]{26870, 152, 134, 130, 158}), realMsg);
        }
    }

    public static void logWarn(String msg) {
        if (ApmCore.getConfig().isDebugMode()) {
            Log.w(decrypt_string.decrypt(new int[]{16635, 149, 139, 143, 147}), msg);
        }
    }

    public static void logErrorWithMessage(String message, Object msg, Throwable t) {
        if (ApmCore.getConfig().isDebugMode()) {
            String msgString = message + decrypt_string.decrypt(new int[]{61934, 206}) + msg;
            // The throwable goes to Log.e as its own argument, so its stack trace is logged after
            // the joined text.
            Log.e(decrypt_string.decrypt(new int[]{42332, 50, 44, 40, 52}), msgString, t);
        }
    }

    public static void logErrorWithThrowable(String message, Throwable throwable) {
        if (ApmCore.getConfig().isDebugMode()) {
            // A fixed phrase follows the caller's message, and the throwable's stack trace is
            // logged with it.
            String combined = message + decrypt_string.decrypt(new int[]{54916, 164, 202, 212, 208, 204, 164, 199, 229, 240, 231, 236, 164, 193, 246, 246, 235, 246});
            Log.e(decrypt_string.decrypt(new int[]{45468, 242, 236, 232, 244}), combined, throwable);
        }
    }

    public static void logWarnThrowable(Throwable throwable) {
        if (ApmCore.getConfig().isDebugMode()) {
            // The message text is fixed; only the throwable changes from call to call.
            Log.w(decrypt_string.decrypt(new int[]{7853, 195, 221, 217, 197}), decrypt_string.decrypt(new int[]{40146, 156, 130, 134, 154, 242, 145, 179, 166, 177, 186, 242, 151, 160, 160, 189, 160}), throwable);
        }
    }

    public static void logErrorThrowable(Throwable throwable) {
        if (ApmCore.getConfig().isDebugMode()) {
            Log.e(decrypt_string.decrypt(new int[]{26175, 81, 79, 75, 87}), decrypt_string.decrypt(new int[]{61728, 110, 112, 116, 104, 0, 99, 65, 84, 67, 72, 0, 101, 82, 82, 79, 82}), throwable);
        }
    }
}
