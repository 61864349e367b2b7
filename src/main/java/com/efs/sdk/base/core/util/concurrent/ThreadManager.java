package com.efs.sdk.base.core.util.concurrent;

import android.os.HandlerThread;

/**
 * The SDK's two looper threads: one for the log send loop, one for flow-limit bookkeeping.
 */
public final class ThreadManager {
    public static final HandlerThread handlerThread = start("efs-send");
    public static final HandlerThread looperThread = start("efs-flow");

    private ThreadManager() {
    }

    private static HandlerThread start(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }
}
