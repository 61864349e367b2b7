package com.bytedance.monitor.watchdog;

import android.os.Handler;

/** A check the watchdog runs on its handler after a delay, and again whenever it asks to. */
public abstract class DelayedTask implements Runnable {
    private final Handler handler;
    private final long intervalMs;
    private final long delayMs;

    DelayedTask(Handler handler, long intervalMs, long delayMs) {
        this.handler = handler;
        this.intervalMs = intervalMs;
        this.delayMs = delayMs;
    }

    /** First run, after the delay. */
    public void execute() {
        handler.postDelayed(this, delayMs);
    }

    /** The wait before the next run: the interval, or the first delay when there is none. */
    long nextDelay() {
        return intervalMs > 0 ? intervalMs : delayMs;
    }

    void reschedule(long delay) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, delay);
    }
}
