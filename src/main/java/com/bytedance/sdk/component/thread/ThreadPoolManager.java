package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.thread.pool.SdkThreadPoolExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared settings of the SDK pools: the default core size, the overflow pool that takes what a
 * busy or failing pool can't, an optional host executor that all work is handed to instead, and
 * the reporter of pool failures.
 */
public enum ThreadPoolManager {
    INSTANCE;

    private static final int OVERFLOW_THREADS = 4;

    private volatile ThreadPoolExecutor overflowPool;
    private volatile ExecutorService delegateExecutor;
    private volatile ErrorReporter errorReporter;
    private volatile boolean disableOnOom = true;

    /** Core threads of a queued pool: the CPU count, at least 2 and at most 4. */
    public int getDefaultCorePoolSize() {
        int cpus = Runtime.getRuntime().availableProcessors();
        return Math.max(2, Math.min(4, cpus));
    }

    public ThreadPoolExecutor getOverflowPool() {
        if (overflowPool == null) {
            synchronized (this) {
                if (overflowPool == null) {
                    ThreadPoolExecutor pool = new SdkThreadPoolExecutor(OVERFLOW_THREADS, OVERFLOW_THREADS, 30L,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("tt-overflow"));
                    pool.allowCoreThreadTimeOut(true);
                    overflowPool = pool;
                }
            }
        }
        return overflowPool;
    }

    public boolean shouldDelegate() {
        return delegateExecutor != null;
    }

    public ExecutorService getDelegateExecutor() {
        return delegateExecutor;
    }

    public boolean shouldDisableOnOom() {
        return disableOnOom;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }
}
