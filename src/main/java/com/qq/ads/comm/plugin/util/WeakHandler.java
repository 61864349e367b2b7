package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that passes its messages to a callback it holds weakly, so a queued message does not
 * keep the callback's owner (a view, a player) alive; once the owner is gone, messages are dropped.
 */
public class WeakHandler extends Handler {

    private final WeakReference<Handler.Callback> callback;

    public WeakHandler(Handler.Callback callback, Looper looper) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
