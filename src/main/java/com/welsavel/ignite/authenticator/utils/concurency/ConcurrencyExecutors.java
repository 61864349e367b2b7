/*
 * Provides a handler bound to the main looper and one shared background pool, built once in the
 * static initializer. The pool keeps one core thread and grows to two only after its five-slot
 * queue fills. Even the core thread dies after 30 seconds idle. Work rejected beyond that point is
 * started on a fresh thread instead of being dropped, unless the pool is shut down.
 */
package com.welsavel.ignite.authenticator.utils.concurency;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared main-thread handler and background thread pool.
 */
public final class ConcurrencyExecutors {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final ThreadPoolExecutor executor;

    static {
        ThreadFactory factory = new ThreadFactory() {

            // Numbering starts at 1, so threads get suffixes 1, 2, 3 in creation order. This
            // includes threads made by the rejection handler.
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, decrypt_string.decrypt(new int[]{59121, 178, 158, 159, 146, 132, 131, 131, 148, 159, 146, 136, 164, 133, 152, 157, 210})
                    + threadCounter.getAndIncrement());
            }
        };

        RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // tasks beyond the pool's capacity run on a separate thread from the same factory
                if (!executor.isShutdown()) {
                    // This thread runs outside the pool, so the maximum of two does not bound how
                    // many tasks run at once.
                    executor.getThreadFactory().newThread(r).start();
                }
            }
        };

        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(5);
        ThreadPoolExecutor poolExecutor =
            new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS, queue, factory, rejectHandler);
        // Without this, the single core thread would stay alive forever once started.
        poolExecutor.allowCoreThreadTimeOut(true);
        executor = poolExecutor;
    }
}
