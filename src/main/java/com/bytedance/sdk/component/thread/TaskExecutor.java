package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.pool.CachedThreadPool;
import com.bytedance.sdk.component.pool.QueuedThreadPool;
import com.bytedance.sdk.component.thread.pool.SdkScheduledThreadPoolExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's background pools, made on first use: the default pool (a queued pool whose core size
 * grows with its backlog while dynamic sizing is enabled, up to maxCorePoolSize), the I/O pool (a
 * cached pool that lends work to the overflow pool when busy) and one scheduler for delayed work.
 */
public final class TaskExecutor {
    public static int maxCorePoolSize = 8;

    private static final int IO_MAX_THREADS = 16;
    private static volatile boolean enabled = true;
    private static volatile ExecutorService defaultPool;
    private static volatile ExecutorService ioPool;
    private static volatile ScheduledExecutorService scheduler;

    private TaskExecutor() {
    }

    /** Runs task on the default pool. */
    public static void execute(Runnable task) {
        if (task != null) {
            getExecutor().execute(task);
        }
    }

    /** Runs task on the default pool with the given priority (5 is normal, larger is more urgent). */
    public static void execute(Runnable task, int priority) {
        if (task instanceof NamedRunnable) {
            ((NamedRunnable) task).setPriority(priority);
        }
        execute(task);
    }

    public static ExecutorService getExecutor() {
        if (defaultPool == null) {
            synchronized (TaskExecutor.class) {
                if (defaultPool == null) {
                    int core = ThreadPoolManager.INSTANCE.getDefaultCorePoolSize();
                    QueuedThreadPool pool = new QueuedThreadPool(core, Math.max(core, maxCorePoolSize), 20L,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("tt-default"));
                    pool.allowCoreThreadTimeOut(true);
                    defaultPool = pool;
                }
            }
        }
        return defaultPool;
    }

    public static ExecutorService getPool() {
        if (ioPool == null) {
            synchronized (TaskExecutor.class) {
                if (ioPool == null) {
                    ioPool = new CachedThreadPool(2, IO_MAX_THREADS, 20L, TimeUnit.SECONDS,
                            new NamedThreadFactory("tt-io"));
                }
            }
        }
        return ioPool;
    }

    public static ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            synchronized (TaskExecutor.class) {
                if (scheduler == null) {
                    scheduler = new SdkScheduledThreadPoolExecutor(1, new NamedThreadFactory("tt-scheduler"));
                }
            }
        }
        return scheduler;
    }

    /** Turns dynamic core sizing of the queued pools on or off; off after an OutOfMemoryError. */
    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isDynamicCoreSizeEnabled() {
        return enabled;
    }
}
