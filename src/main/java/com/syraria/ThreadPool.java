/*
 * Provides two lazily created shared executors: a single-thread executor for submit, which runs
 * tasks one at a time in submission order, and a scheduled pool for delayed work. Both are built
 * on first use with double-checked locking on the class. That pattern needs the volatile fields so
 * other threads see a fully constructed executor. Both use threadFactory, so all thread names
 * share one running counter.
 */
package com.syraria;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

    public static volatile ExecutorService singleExecutor;
    public static volatile ScheduledThreadPoolExecutor scheduledExecutor;

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        // Starts at 0 and is incremented before use, so the first thread created by either
        // executor gets suffix 1, the next gets 2, and so on.
        private final AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            String namePrefix = decrypt_string.decrypt(new int[]{9975, 182, 141, 143, 218});
            return new Thread(r, namePrefix + counter.incrementAndGet());
        }
    };

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (ThreadPool.class) {
                if (scheduledExecutor == null) {
                    // Core size is the processor count clamped to the range 2 to 4. For example, 8
                    // cores give min(8,4)=4, and a single core gives max(2,1)=2.
                    int coreSize = Math.min(Runtime.getRuntime().availableProcessors(), 4);
                    int actualCoreSize = Math.max(2, coreSize);
                    scheduledExecutor = new ScheduledThreadPoolExecutor(actualCoreSize, threadFactory);
                    scheduledExecutor.setKeepAliveTime(3, TimeUnit.SECONDS);
                    // With core-thread timeout enabled, idle threads exit after 3 seconds, so the
                    // pool can shrink to zero when no work is queued.
                    scheduledExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return scheduledExecutor;
    }

    public static Future<?> submit(Runnable task) {
       
        try {
            if (singleExecutor == null) {
                synchronized (ThreadPool.class) {
                    if (singleExecutor == null) {
                        singleExecutor = Executors.newSingleThreadExecutor(threadFactory);
                    }
                }
            }
            // Wrapping the task in SafeRunnable means a throwing task still completes its Future
            // normally with a null result. A rejected or failed submission returns null instead of
            // a Future.
            return singleExecutor.submit(new SafeRunnable(task));
        } catch (Throwable e) {
            e.getMessage();
            return null;
        }

    }

  
    /**
     * Scheduling failures are swallowed. The command is not wrapped in SafeRunnable.
     */
    public static void schedule(Runnable command, long delay, TimeUnit unit) {
        try {
            getScheduledExecutor().schedule(command, delay, unit);
        } catch (Throwable th) {
            th.getMessage();
        }
    }

    public static class SafeRunnable implements Runnable {
        public final Runnable task;

        public SafeRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public final void run() {
            // Any Throwable from the task, including an Error, is caught here, so it neither ends
            // the worker thread nor reaches the Future. A null task does nothing.
            try {
                if (task != null) {
                    task.run();
                }
            }catch (Throwable th){
                th.getMessage();
            }
        }
    }

}
