package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.thread.pool.SdkScheduledThreadPoolExecutor;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/** Makes the SDK's scheduled pools. */
public final class ThreadPoolFactory {
    private ThreadPoolFactory() {
    }

    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize, ThreadFactory threadFactory) {
        return new SdkScheduledThreadPoolExecutor(corePoolSize, threadFactory);
    }
}
