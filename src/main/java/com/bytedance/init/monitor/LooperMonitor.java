package com.bytedance.init.monitor;

import android.os.Handler;
import android.os.HandlerThread;

/** The monitor's own background looper, for its delayed and repeated checks. */
public class LooperMonitor {
    private static volatile LooperMonitor instance;
    private final Handler handler;

    private LooperMonitor() {
        HandlerThread thread = new HandlerThread(LooperMonitor.class.getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static LooperMonitor getInstance() {
        if (instance == null) {
            synchronized (LooperMonitor.class) {
                if (instance == null) {
                    instance = new LooperMonitor();
                }
            }
        }
        return instance;
    }

    public void postDelayed(long delayMs, Runnable task) {
        handler.postDelayed(task, delayMs);
    }

    /** Runs the task after delayMs, then again every intervalMs, times runs in all. */
    public void schedule(long delayMs, final Runnable task, final int times, final long intervalMs) {
        handler.postDelayed(new Runnable() {
            private int left = times;

            @Override
            public void run() {
                task.run();
                if (--left > 0) {
                    handler.postDelayed(this, intervalMs);
                }
            }
        }, delayMs);
    }
}
