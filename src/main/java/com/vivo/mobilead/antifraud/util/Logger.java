/*
 * Gates Android logging behind a static enabled flag and a minimum level, and formats each message
 * before writing it. Each level method checks both the flag and the level, then hands the format
 * and arguments to buildMessage. buildMessage expands String[] arguments through joinArray before
 * String.format and prefixes the current thread id. enabled starts false, and only the private
 * setEnabled changes it; eAlways checks only the level.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import com.common.decrypt_string;

/**
本类用于控制log的参数，开关，级别
 */
public final class Logger {
    /**
     * Minimum priority that passes; with the Log.WARN default, w and e pass the level check while
     * v, d and i do not.
     */
    private static int level = Log.WARN;
    private static boolean enabled;

    private static String buildMessage(String fmt, Object... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                String[] array = (String[]) args[i];
                // Replaces the array in the varargs array itself, so %s prints the elements rather
                // than the array's identity string.
                args[i] = joinArray(array);
            }
        }
        String msg = String.format(fmt, args);
        // The result is a decrypted string, the current thread's id, a second decrypted string,
        // then the formatted text.
        return decrypt_string.decrypt(new int[]{51981, 86}) + Thread.currentThread().getId() + decrypt_string.decrypt(new int[]{40954, 167, 218}) + msg;
    }

    /**
     * StringUtils.decode parses the decrypted hex text in pairs and inverts each byte.
     */
    public static String TAG = StringUtils.decode(decrypt_string.decrypt(new int[]{44689, 169, 242, 168, 163, 169, 242, 168, 243, 168, 165, 245, 247, 168, 160, 168, 161, 169, 243, 245, 247, 168, 167, 168, 160, 168, 167, 169, 243, 245, 244}));

    private static String joinArray(String[] array) {
        // Returned early because the final append would read array[0] on an empty array.
        if (array.length == 0) {
            return decrypt_string.decrypt(new int[]{12242, 137, 143});
        }
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{46994, 201}));
        int i = 0;
        // Stops one short so delimiters go only between elements: three elements get two
        // delimiters, and the last is appended after the loop.
        for (; i < array.length - 1; i++) {
            sb.append(array[i]).append(decrypt_string.decrypt(new int[]{24473, 181, 185}));
        }
        sb.append(array[i]);
        sb.append(decrypt_string.decrypt(new int[]{16050, 239}));
        return sb.toString();
    }

    private static void v(String tag, String fmt, Object... args) {
        if (enabled && level <= Log.VERBOSE) {
            Log.v(tag, buildMessage(fmt, args));
        }
    }

    public static void d(String tag, String fmt, Object... args) {
        if (enabled && level <= Log.DEBUG) {
            Log.d(tag, buildMessage(fmt, args));
        }
    }

    public static void i(String tag, String fmt, Object... args) {
        if (enabled  && level <= Log.INFO) {
            Log.i(tag, buildMessage(fmt, args));
        }
    }

    public static void w(String tag, String fmt, Object... args) {
        if (enabled  && level <= Log.WARN) {
            Log.w(tag, buildMessage(fmt, args));
        }
    }

    public static void e(String tag, String fmt, Object... args) {
        if (enabled  && level <= Log.ERROR) {
            Log.e(tag, buildMessage(fmt, args));
        }
    }

    private static void eAlways(String tag, String fmt, Object... args) {
        // Ignores enabled, so it logs whenever level is at most Log.ERROR.
        if (level <= Log.ERROR) {
            Log.e(tag, buildMessage(fmt, args));
        }
    }

    public static void printStackTrace(Throwable t) {
        if (enabled ) {
            t.printStackTrace();
        }
    }

    private static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    private static void setLevel(int level) {
        Logger.level = level;
    }
}
