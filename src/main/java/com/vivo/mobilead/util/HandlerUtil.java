package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main thread, shared by the tasks that post timeouts to it.
 */
public class HandlerUtil {
    private static final HandlerUtil instance = new HandlerUtil();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerUtil getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
