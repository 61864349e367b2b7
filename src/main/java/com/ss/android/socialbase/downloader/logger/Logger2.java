/*
 * Static logging facade that writes to android.util.Log when a priority passes the shared level
 * threshold. Separately, it forwards every non-null message to an optional LogListener regardless
 * of level. Tags given to the listener, and to Log for most priorities, pass through buildTag.
 * Level and listener are static, so every caller in the process shares them.
 */
package com.ss.android.socialbase.downloader.logger;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

public class Logger2 {
    /**
     * While this is null, messages reach only android.util.Log.
     */
    private static LogListener listener = null;
    // Minimum priority passed to android.util.Log (2 = VERBOSE ... 6 = ERROR)
    private static int level = Log.INFO;

    /**
     * Every callback is empty, so a subclass overrides only the priorities it needs.
     */
    public static abstract class LogListener {
        public void onWarn(String tag, String message) {
        }

        public void onDebug(String tag, String message) {
        }

        public void onError(String tag, String message) {
        }

        public void onVerbose(String tag, String message) {
        }

        public void onErrorWithThrowable(String tag, String message, Throwable throwable) {
        }

        public void onInfo(String tag, String message) {
        }
    }

    /**
     * Any int is accepted; a value above ERROR (6) silences android.util.Log entirely, while the
     * listener keeps receiving messages.
     */
    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    /**
     * True only for VERBOSE or DEBUG thresholds; with the default INFO it returns false.
     */
    public static boolean isDebugEnabled() {
        return level <= Log.DEBUG;
    }

    public static void verbose(String tag, String message) {
        if (message != null) {
            if (level <= Log.VERBOSE) {
                Log.v(tag, message);
            }
            LogListener logListener = listener;
            if (logListener != null) {
                logListener.onVerbose(buildTag(tag), message);
            }
        }
    }

    public static void debugWithDefaultTag(String message) {
        debug(decrypt_string.decrypt(new int[]{9954, 166, 141, 149, 140, 142, 141, 131, 134, 135, 144, 174, 141, 133, 133, 135, 144}), message);
    }

    /**
     * Non-empty tags get a fixed prefix; null or empty tags are replaced by a fixed default tag.
     */
    public static String buildTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return decrypt_string.decrypt(new int[]{15944, 12, 39, 63, 38, 36, 39, 41, 44, 45, 58, 101}) + tag;
        }
        return decrypt_string.decrypt(new int[]{39580, 216, 243, 235, 242, 240, 243, 253, 248, 249, 238, 208, 243, 251, 251, 249, 238});
    }

    public static void debug(String tag, String message) {
        if (message != null) {
            // At the default INFO level this Log call is skipped, but the listener below still
            // runs.
            if (level <= Log.DEBUG) {
                Log.d(buildTag(tag), message);
            }
            LogListener logListener = listener;
            if (logListener != null) {
                logListener.onDebug(buildTag(tag), message);
            }
        }
    }

    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        // Proceeds when either argument is present, so a throwable with a null message is still
        // logged.
        if (message != null || throwable != null) {
            if (level <= Log.DEBUG) {
                Log.d(buildTag(tag), message, throwable);
            }
            LogListener logListener = listener;
            if (logListener != null) {
                String fullTag = buildTag(tag);
                StringBuilder stringBuilder = new StringBuilder();
                // The listener callback takes no throwable here, so the throwable's toString is
                // appended to the message; a null message appends the text "null".
                stringBuilder.append(message);
                stringBuilder.append(throwable);
                logListener.onDebug(fullTag, stringBuilder.toString());
            }
        }
    }

    public static void info(String tag, String message) {
        if (message != null) {
            if (level <= Log.INFO) {
                Log.i(buildTag(tag), message);
            }
            LogListener logListener = listener;
            if (logListener != null) {
                logListener.onInfo(buildTag(tag), message);
            }
        }
    }

    public static void warnWithDefaultTag(String message) {
        warn(decrypt_string.decrypt(new int[]{2359, 115, 88, 64, 89, 91, 88, 86, 83, 82, 69, 123, 88, 80, 80, 82, 69}), message);
    }

    public static void warn(String tag, String message) {
        if (message != null) {
            if (level <= Log.WARN) {
                Log.w(buildTag(tag), message);
            }
            LogListener logListener = listener;
            if (logListener != null) {
                logListener.onWarn(buildTag(tag), message);
            }
        }
    }

    public static void error(String tag, String message) {
        if (message != null) {
            if (level <= Log.ERROR) {
                Log.e(buildTag(tag), message);
            }
            LogListener logListener = listener;
            if (logListener != null) {
                logListener.onError(buildTag(tag), message);
            }
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (message != null || throwable != null) {
            if (level <= Log.ERROR) {
                Log.e(buildTag(tag), message, throwable);
            }
            LogListener logListener = listener;
            if (logListener != null) {
                // Unlike the debug variant, the throwable is passed to the listener as a separate
                // argument.
                logListener.onErrorWithThrowable(buildTag(tag), message, throwable);
            }
        }
    }
}
