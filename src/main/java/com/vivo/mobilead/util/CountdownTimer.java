package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused: onTick every interval with the time left,
 * then onFinish once. start() begins it or goes on after pause(); cancel() ends it for good.
 */
public class CountdownTimer {
    private final long intervalMillis;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remainingMillis;
    private long resumedAt;
    private boolean running;
    private boolean done;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            remainingMillis -= now - resumedAt;
            resumedAt = now;
            if (remainingMillis <= 0) {
                remainingMillis = 0;
                running = false;
                done = true;
                callback.onFinish();
                return;
            }
            callback.onTick(remainingMillis);
            handler.postDelayed(this, Math.min(intervalMillis, remainingMillis));
        }
    };

    public CountdownTimer(long totalMillis, long intervalMillis, Callback callback) {
        this.remainingMillis = totalMillis;
        this.intervalMillis = intervalMillis;
        this.callback = callback;
    }

    public void start() {
        if (running || done) {
            return;
        }
        running = true;
        resumedAt = SystemClock.uptimeMillis();
        if (remainingMillis <= 0) {
            handler.post(tick);
        } else {
            callback.onTick(remainingMillis);
            handler.postDelayed(tick, Math.min(intervalMillis, remainingMillis));
        }
    }

    public void pause() {
        if (!running) {
            return;
        }
        handler.removeCallbacks(tick);
        remainingMillis -= SystemClock.uptimeMillis() - resumedAt;
        running = false;
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
        done = true;
    }

    public abstract static class Callback {
        public void onTick(long millisUntilFinished) {
        }

        public abstract void onFinish();
    }
}
