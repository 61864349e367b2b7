package com.qq.e.comm.plugin.splash.result;

import com.qq.e.comm.plugin.error.LoadError;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands one load's outcome to its callback exactly once: the first ad or error delivered wins, later
 * ones are dropped. Pending until then.
 */
public class ResultDispatcher<T> {

    public volatile ResultCallback<T> callback;
    private final AtomicBoolean delivered = new AtomicBoolean(false);

    public boolean isPending() {
        return !delivered.get();
    }

    public void deliverAd(T result) {
        ResultCallback<T> cb = callback;
        if (cb != null && delivered.compareAndSet(false, true)) {
            cb.onSuccess(result);
        }
    }

    public void deliverError(LoadError error) {
        ResultCallback<T> cb = callback;
        if (cb != null && delivered.compareAndSet(false, true)) {
            cb.onError(error);
        }
    }
}
