package com.efs.sdk.base.core.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Worker pool for uploads. */
public final class WorkThreadUtil {
    static ExecutorService executor = Executors.newFixedThreadPool(2);

    private WorkThreadUtil() {
    }

    /** Returns null when the pool refuses the task. */
    public static Future<?> submit(Runnable runnable) {
        try {
            return executor.submit(runnable);
        } catch (Throwable e) {
            return null;
        }
    }
}
