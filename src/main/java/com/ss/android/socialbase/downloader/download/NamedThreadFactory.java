/*
 * Creates PoolThread instances named with the given prefix, a fixed separator and a per-factory
 * counter, so a factory's third thread ends in 3. An AtomicInteger gives concurrent calls distinct
 * numbers.
 */
package com.ss.android.socialbase.downloader.download;

import com.bytedance.sdk.component.thread.pool.PoolThread;
import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter = new AtomicInteger();

    private final String namePrefix;
    private final boolean daemon;

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    /**
     * Produces non-daemon threads.
     */
    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, false);
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet makes the first thread's number 1.
        final int threadId = threadCounter.incrementAndGet();
        final String threadName = namePrefix + decrypt_string.decrypt(new int[]{10040, 21}) + threadId;
        final Thread t = new PoolThread(r, threadName);
        // Non-daemon factories force threads to non-daemon and normal priority; with daemon true
        // threads are made daemon.
        if (!daemon) {
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
        } else {
            t.setDaemon(true);
        }
        return t;
    }
}
