package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import com.vivo.mobilead.util.VADLog;

import java.lang.ref.WeakReference;

/**
 * Hands a dialog's show event to a listener held weakly, like WeakDismissListener does for
 * dismiss: once the listener is collected, show events are dropped, and what it throws is logged.
 */
public class SkipReporter<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    protected WeakReference<T> listenerRef;

    public SkipReporter(T listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        try {
            DialogInterface.OnShowListener listener = listenerRef.get();
            if (listener != null) {
                listener.onShow(dialog);
            }
        } catch (Throwable throwable) {
            VADLog.e(SkipReporter.class.getSimpleName(), "onShow failed: " + throwable.getMessage());
        }
    }
}
