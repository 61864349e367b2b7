package com.vivo.mobilead.utils;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;

/**
 * Passes the init result on to the media's callback, which may be null; whatever the media's
 * callback throws is logged, so it never reaches the SDK.
 */
public class SafeVInitCallback implements VInitCallback {
    private final VInitCallback callback;

    public SafeVInitCallback(VInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void suceess() {
        if (callback == null) {
            return;
        }
        try {
            callback.suceess();
        } catch (Throwable t) {
            VADLog.e("SafeVInitCallback", "suceess failed", t);
        }
    }

    @Override
    public void failed(VivoAdError error) {
        if (callback == null) {
            return;
        }
        try {
            callback.failed(error);
        } catch (Throwable t) {
            VADLog.e("SafeVInitCallback", "failed failed", t);
        }
    }
}
