package com.ralnevan.insight.task;

import android.os.Handler;

/**
 * A task run on a handler after delay and then every interval ms, until onResult(true).
 */
public abstract class BaseTask implements Runnable {
    private final Handler handler;
    private final long interval;
    private volatile boolean done;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            BaseTask.this.run();
            if (!done && interval > 0) {
                handler.postDelayed(this, interval);
            }
        }
    };

    protected BaseTask(Handler handler, long delay, long interval) {
        this.handler = handler;
        this.interval = interval;
        handler.postDelayed(loop, delay);
    }

    /**
     * True ends the repeats.
     */
    protected void onResult(boolean finished) {
        done = finished;
    }

    /**
     * Whether to stop trying: by default keep trying.
     */
    protected boolean shouldSkip() {
        return false;
    }
}
