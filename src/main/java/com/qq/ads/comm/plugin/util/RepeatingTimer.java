package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that ticks every interval until its time has run out, and can be paused and
 * resumed (the remaining time is kept). Ticker passes the ticks and the end to a Listener.
 */
public abstract class RepeatingTimer {

    public interface Listener {
        void onTick(long millisUntilFinished);

        /** The time has run out. */
        void reportResult();
    }

    private final long millisInFuture;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private long stopAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = stopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                remaining = 0;
                onStop();
                return;
            }
            onTick(left);
            if (running) {
                handler.postDelayed(this, Math.min(interval, left));
            }
        }
    };

    public RepeatingTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.interval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    /** Called once the time has run out. */
    public abstract void onStop();

    public void start() {
        stop();
        remaining = millisInFuture;
        resume();
    }

    public void pause() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            remaining = Math.max(0, stopAt - SystemClock.elapsedRealtime());
        }
    }

    public void resume() {
        if (running) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        stopAt = remaining > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + remaining;
        running = true;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** A RepeatingTimer that tells a listener (set or replaced at any time, or null). */
    public static class Ticker extends RepeatingTimer {
        private Listener listener;

        public Ticker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onStop() {
            if (listener != null) {
                listener.reportResult();
            }
        }
    }
}
