package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The main-thread handler and the SDK's worker pool.
 */
public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "unionsdk-" + count.getAndIncrement());
        }
    };
    private static final ExecutorService sWorker = Executors.newCachedThreadPool(sThreadFactory);
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(SafetyTask task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sUiHandler.post(task);
        }
    }

    public static void runOnUiThread(long delayMillis, SafetyTask task) {
        sUiHandler.postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(SafetyTask task) {
        sUiHandler.removeCallbacks(task);
    }

    public static void runOnWorkerThread(SafetyTask task) {
        sWorker.execute(task);
    }
}
