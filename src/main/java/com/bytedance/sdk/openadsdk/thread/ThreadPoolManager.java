package com.bytedance.sdk.openadsdk.thread;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages thread pool executors for running tasks asynchronously.
 * Provides both single-threaded and multi-threaded executor pools,
 * implemented as a singleton with lazy initialization.
 */
public final class ThreadPoolManager {

    /** Single instance of the thread pool manager. */
    private static volatile ThreadPoolManager instance;
    /** Executor used in place of the lazily created pools when it is set. */
    private volatile ExecutorService executorService;
    /** The thread pool executor used for multi-threaded task execution. */
    private volatile ThreadPoolExecutor multiExecutor;
    /** The thread pool executor used for single-threaded task execution. */
    private volatile ThreadPoolExecutor singleExecutor;

    /** Private constructor to enforce singleton pattern. */
    private ThreadPoolManager() {
    }

    /**
     * Gets the singleton instance of ThreadPoolManager, creating it if necessary.
     *
     * @return the singleton ThreadPoolManager instance
     */
    public static ThreadPoolManager getInstance() {
        // Double-checked locking; the volatile field ensures other threads see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    /**
     * Submits a runnable task for execution.
     * Uses the single-threaded executor by default.
     *
     * @param command the runnable task to execute
     */
    public void execute2(Runnable command) {
        // Null commands are ignored, and any throwable from the executor, such as a rejection, is
        // printed rather than passed to the caller.
        try {
            if (command != null) {
                // Always asks for the single pool, so tasks run one at a time in submission order
                // unless executorService is set.
                getExecutor(true).execute(command);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private ExecutorService getExecutor(boolean isSingle) {
        if (executorService == null) {
            return isSingle ? getSingleExecutor() : getMultiExecutor();
        }
        return executorService;
    }

    /**
     * Gets the single-threaded executor, creating it on first use.
     * Uses a ThreadPoolExecutor with core pool size of 1.
     *
     * @return the single-threaded executor service
     */
    private synchronized ExecutorService getSingleExecutor() {
        if (singleExecutor == null) {
            // One thread with an unbounded queue: tasks are never rejected for lack of room, and
            // the idle thread is kept.
            singleExecutor = new ThreadPoolExecutor(
                    1,
                    1,
                    0L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new NamedThreadFactory(decrypt_string.decrypt(new int[]{62089, 224, 231, 224, 253})));
        }
        return singleExecutor;
    }

    /**
     * Gets the multi-threaded executor, creating it on first use.
     * Uses a ThreadPoolExecutor with 2-5 threads and a linked blocking queue.
     *
     * @return the multi-threaded executor service
     */
    private ExecutorService getMultiExecutor() {
        if (multiExecutor == null) {
            // With an unbounded queue, the executor adds threads beyond the core size only when
            // the queue refuses a task, so this pool stays at 2 threads.
            multiExecutor = new ThreadPoolExecutor(
                    2,
                    5,
                    0L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new NamedThreadFactory());
        }
        return multiExecutor;
    }

    /**
     * Custom ThreadFactory that creates named threads with priority 10.
     * Threads are created within a named thread group and are set as non-daemon.
     */
    public static class NamedThreadFactory implements ThreadFactory {
        /** Counter for assigning sequential numbers to thread names. */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        /** The thread group for organizing created threads. */
        private final ThreadGroup group;
        /** The name prefix for all threads created by this factory. */
        private final String namePrefix;

        /** Creates a factory with the default group and name prefix. */
        NamedThreadFactory() {
            group = new ThreadGroup(decrypt_string.decrypt(new int[]{52161, 162, 178, 171, 158, 160, 177, 168}));
            namePrefix = decrypt_string.decrypt(new int[]{52161, 162, 178, 171, 158, 160, 177, 168});
        }

        /**
         * Creates a NamedThreadFactory with the specified pool name prefix.
         *
         * @param name the name prefix for threads created by this factory
         */
        NamedThreadFactory(String name) {
            group = new ThreadGroup(decrypt_string.decrypt(new int[]{25777, 210, 194, 219, 238, 208, 193, 216}));
            namePrefix = decrypt_string.decrypt(new int[]{17492, 55, 39, 62, 11, 53, 36, 61, 11}) + name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Thread numbers start at 1 per factory; a stack size of 0 means the platform default
            // is used.
            Thread t = new Thread(group, r,
                    namePrefix + decrypt_string.decrypt(new int[]{36367, 80}) + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the creating thread; forcing
            // non-daemon keeps the JVM alive while they run, and setPriority is capped at the
            // group's maximum.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.MAX_PRIORITY) {
                t.setPriority(Thread.MAX_PRIORITY);
            }
            return t;
        }
    }
}
