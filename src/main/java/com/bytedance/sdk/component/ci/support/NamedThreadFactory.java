/*
 * Creates non-daemon PoolThread instances inside one ThreadGroup per factory. Each thread is named
 * with a fixed prefix plus a counter owned by the factory that starts at 1, so threads are
 * numbered 1, 2, 3 in creation order. The constructor's prefix appears only in the group name.
 */
package com.bytedance.sdk.component.ci.support;

import com.bytedance.sdk.component.thread.pool.PoolThread;
import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Simple thread factory assigning numbered names to each new thread.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final ThreadGroup threadGroup;
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    public NamedThreadFactory(String threadNamePrefix) {
        threadGroup = new ThreadGroup(decrypt_string.decrypt(new int[]{119, 3, 3, 40, 30, 26, 16, 40}) + threadNamePrefix);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new PoolThread(threadGroup, runnable, decrypt_string.decrypt(new int[]{18763, 63, 63, 20, 34, 38, 44, 20}) + threadCounter.getAndIncrement());
        // A new thread inherits daemon status from the thread that creates it, so this resets it
        // regardless of the caller.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }
}
