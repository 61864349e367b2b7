package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.HandlerThread;

/** The SDK's shared background Handler, on its own thread; for delayed store and cache work. */
public final class HandlerUtils {
    private static volatile Handler handler;

    private HandlerUtils() {
    }

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (HandlerUtils.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("tt_sdk_handler");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }
}
