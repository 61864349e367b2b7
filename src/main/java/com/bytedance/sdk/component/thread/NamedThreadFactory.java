package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.thread.pool.PoolThread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes PoolThreads named prefix-N with the given java.lang.Thread priority (default normal).
 */
public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);
    private final String prefix;
    private final int priority;

    public NamedThreadFactory(String prefix) {
        this(Thread.NORM_PRIORITY, prefix);
    }

    public NamedThreadFactory(int priority, String prefix) {
        this.prefix = prefix;
        this.priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new PoolThread(r, prefix + "-" + count.getAndIncrement());
        thread.setPriority(priority);
        return thread;
    }
}
