package com.bytedance.sdk.component.utils;

import android.util.Log;

/**
 * The SDK's log facade. Callers use many names for the same four levels; every call takes a tag
 * and message parts that are joined into one line, a trailing Throwable being logged as such. A
 * call with the tag alone logs it as the message. Debug, info and warning lines are written only
 * after openDebugLog(); errors always are. An interceptor, when set, sees every line that is
 * written.
 */
public class LogUtils {

    /** Receives each written line, e.g. to keep it in a file. */
    public interface Interceptor {
        void log(int priority, String tag, String message);
    }

    private static final String PREFIX = "TTAD.";
    private static volatile boolean debug = false;
    private static volatile Interceptor interceptor;

    public static void openDebugLog() {
        debug = true;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isLogEnabled() {
        return debug;
    }

    public static boolean isDebugLogOpen() {
        return debug;
    }

    public static void setInterceptor(Interceptor value) {
        interceptor = value;
    }

    public static String formatTag(String tag) {
        if (tag == null || tag.isEmpty()) {
            return PREFIX;
        }
        return tag.startsWith(PREFIX) ? tag : PREFIX + tag;
    }

    public static void d(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void log(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void logDebug(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void logMessage(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void logValues(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void debugValues(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void dMulti(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void logInfo(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void w(String tag, Object... parts) {
        print(Log.WARN, tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        print(Log.WARN, tag, parts);
    }

    public static void logWarning(String tag, Object... parts) {
        print(Log.WARN, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static void error(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static void logError(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static void errorArgs(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static void errorMessage(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static void logException(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    private static void print(int priority, String tag, Object[] parts) {
        if (priority < Log.ERROR && !debug) {
            return;
        }
        String message;
        Throwable throwable = null;
        if (parts == null || parts.length == 0) {
            message = tag;
            tag = null;
        } else {
            int count = parts.length;
            if (parts[count - 1] instanceof Throwable) {
                throwable = (Throwable) parts[--count];
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    builder.append(' ');
                }
                builder.append(parts[i]);
            }
            message = builder.toString();
        }
        tag = formatTag(tag);
        if (throwable != null) {
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, String.valueOf(message));
        Interceptor current = interceptor;
        if (current != null) {
            current.log(priority, tag, message);
        }
    }
}
