/*
 * Wraps an android.util.Printer and reacts to lines in the message-dispatch format shown below.
 * Every line goes to the delegate first. Then a line starting with '>' fires onFrameBegin and a
 * line starting with '<' fires onFrameEnd on each listener of the hook. Any other non-empty line
 * is only logged, and null or empty lines stop after the delegate.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.text.TextUtils;
import android.util.Printer;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

class LooperPrinter implements Printer {
    private static final String TAG = "h";
    private final LooperPrinterHook dispatcher;
    private final Printer delegate;

    public LooperPrinter(LooperPrinterHook dispatcher, Printer delegate) {
        this.dispatcher = dispatcher;
        this.delegate = delegate;
    }

    public void dispatchStart() {
        // The listener list is fetched on every dispatch, so listeners added later are picked up;
        // null entries are skipped.
        for (LooperPrinterHook.FrameListener listener : dispatcher.getListeners()) {
            if (listener != null)
                listener.onFrameBegin();
        }
    }

    public void dispatchEnd() {
        for (LooperPrinterHook.FrameListener listener : dispatcher.getListeners()) {
            if (listener != null)
                listener.onFrameEnd();
        }
    }

    /**
     * Returns the printer given to the constructor, which may be null.
     */
    public Printer getDelegate() {
        return delegate;
    }

    @Override
    public void println(final String x) {
        // Forwarding comes before any check, so the wrapped printer sees every line, including
        // empty ones; a null delegate is simply skipped.
        if (delegate != null) {
            delegate.println(x);
        }
        // TextUtils.isEmpty also covers null, which keeps charAt(0) below from throwing.
        if (TextUtils.isEmpty(x)) return;

        // 输出的消息样式
        // >>>>> Dispatching to Handler (android.os.Handler) {530e7600} null: 0
        // <<<<< Finished to Handler (android.os.Handler) {530e7600} null
        if (x.charAt(0) == '>') {
            // Dispatching
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{57783, 199, 197, 222, 217, 195, 219, 217, 141, 151, 250, 210, 196, 196, 214, 208, 210, 151, 112819, 103857, 111610}));
            dispatchStart();
        } else if (x.charAt(0) == '<') {
            // Finished
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{37963, 59, 57, 34, 37, 63, 39, 37, 113, 107, 6, 46, 56, 56, 42, 44, 46, 107, 118095, 122957, 125592, 127764}));
            dispatchEnd();
        } else {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{43127, 7, 5, 30, 25, 3, 27, 25, 77, 87, 118167, 118079, 122611, 116223, 116760}));
        }
    }
}
