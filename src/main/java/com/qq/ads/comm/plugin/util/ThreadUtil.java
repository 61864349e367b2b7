package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Where the plugin runs its work: the main thread through one handler, background work one task
 * at a time, in order, on the serial executor.
 */
public class ThreadUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void execute(Runnable r) {
        ThreadPools.serialExecutor.execute(r);
    }

    /**
     * Runs on the calling thread, for callers already on the background thread.
     */
    public static void executeImmediately(Runnable r) {
        r.run();
    }

    public static void executeDelayed(final Runnable r, long delayMillis) {
        ThreadPools.sharedScheduledExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                execute(r);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
