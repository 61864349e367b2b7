package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Threads of the SDK: the main thread handler, the shared disk and network pools, and new pools.
 */
public interface ThreadService {
    boolean isMainThread();

    void unInit();

    Handler mainThread();

    ExecutorService workThreads();

    ExecutorService netThreads();

    ScheduledExecutorService newScheduleThread(int n, String name);

    HandlerThread newHandlerThread(String name);

    ExecutorService newCoreThread(int n, String name);
}
