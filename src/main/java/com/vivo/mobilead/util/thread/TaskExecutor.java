package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Where the ad SDK runs its tasks: a thread pool for work (execute, submit), a background handler
 * thread for delayed work (executeDelayed) and the main thread (post, postDelayed, runOnUiThread).
 * removeCallbacks cancels a task waiting on either handler.
 */
public class TaskExecutor {
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Handler workHandler;

    private static synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("vivo-ad-task");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    public static void execute(Runnable task) {
        pool.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return pool.submit(task);
    }

    /**
     * Runs the task on the background handler thread after delayMillis.
     */
    public static void executeDelayed(Runnable task, long delayMillis) {
        getWorkHandler().postDelayed(task, delayMillis);
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
        synchronized (TaskExecutor.class) {
            if (workHandler != null) {
                workHandler.removeCallbacks(task);
            }
        }
    }
}
