/*
 * Creates process-wide executors the first time the class loads: one cached pool and three
 * single-thread executors, one of them scheduled. Each thread factory names its threads with its
 * own decoded string. The public shared fields point at the same objects as the private ones, so
 * tasks submitted under either name run on the same executor.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ThreadPools {

    /**
     * The cached pool starts a new thread when no idle one is free and reuses idle threads
     * otherwise.
     */
    private static final ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, decrypt_string.decrypt(new int[]{8737,102,101,117,126,104,110,126,117,105,115,100,96,101}));
        }
    });

    public static final ExecutorService sharedThreadPool = threadPool;

    /**
     * Runs its tasks one at a time, in submission order.
     */
    public static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, decrypt_string.decrypt(new int[]{27814,225,226,242,249,245,239,232,225,234,227,249,242,238,244,227,231,226}));
        }
    });

    /**
     * Separate from serialExecutor, so tasks on the two can run at the same time.
     */
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, decrypt_string.decrypt(new int[]{14286,137,138,154,145,130,129,143,138,145,143,138,145,154,134,156,139,143,138}));
        }
    });

    /**
     * One thread runs all delayed and periodic tasks, so a long task holds back the ones after it.
     */
    private static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, decrypt_string.decrypt(new int[]{55798,177,178,162,169,165,181,190,179,178,163,186,179,164,169,162,190,164,179,183,178}));
        }
    });

    public static final ScheduledExecutorService sharedScheduledExecutor = scheduledExecutor;
}
