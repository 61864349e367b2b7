package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;

/** The shared Handler of the main thread. */
public final class ThreadUtils {
    private static volatile Handler mainHandler;

    private ThreadUtils() {
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
