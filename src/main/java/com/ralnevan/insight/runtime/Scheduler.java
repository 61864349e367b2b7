package com.ralnevan.insight.runtime;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named background thread with a handler, started by start().
 */
public class Scheduler {
    private final HandlerThread thread;
    private volatile Handler handler;

    public Scheduler(String name) {
        thread = new HandlerThread(name);
        thread.setDaemon(true);
    }

    public synchronized void start() {
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean post(Runnable task) {
        return handler != null && handler.post(task);
    }

    public boolean postDelayed(Runnable task, long delayMs) {
        return handler != null && handler.postDelayed(task, delayMs);
    }

    public void removeCallbacks(Runnable task) {
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }
}
