package com.qq.comm.plugin.loader.queue;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the ad queues of a slot: the callback they report to, the main-thread handler their
 * timeouts are posted on, and the token those posts carry so that finish() can cancel them.
 */
public abstract class CompetitionBase<T> {

    protected final CompetitionCallback<T> callback;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final Object handler = new Object();

    protected CompetitionBase(CompetitionCallback<T> callback) {
        this.callback = callback;
    }

    /** Ends the queue now and reports what it has (the slot's overall timeout). */
    public void onTimeout() {
        finish();
    }

    protected abstract void finish();
}
