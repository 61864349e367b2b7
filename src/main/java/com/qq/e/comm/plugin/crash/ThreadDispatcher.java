package com.qq.e.comm.plugin.crash;

import android.os.Handler;
import android.os.HandlerThread;

/** The background thread crash uploads of main-thread crashes run on. */
final class ThreadDispatcher {

    private static volatile Handler handler;

    private ThreadDispatcher() {
    }

    static Handler getHandler() {
        if (handler == null) {
            synchronized (ThreadDispatcher.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("crash-upload");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }
}
