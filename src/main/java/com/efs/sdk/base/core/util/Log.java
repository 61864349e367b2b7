package com.efs.sdk.base.core.util;

import com.efs.sdk.base.core.controller.ControllerCenter;

/**
 * The SDK's log: passes to android.util.Log while the SDK runs in debug mode.
 */
public final class Log {
    private Log() {
    }

    private static boolean on() {
        return ControllerCenter.getGlobalEnvStruct().isDebug();
    }

    public static void d(String tag, String msg) {
        if (on()) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (on()) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (on()) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (on()) {
            android.util.Log.w(tag, msg, t);
        }
    }

    public static void e(String tag, String msg) {
        if (on()) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (on()) {
            android.util.Log.e(tag, msg, t);
        }
    }
}
