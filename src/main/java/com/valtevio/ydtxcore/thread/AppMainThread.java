package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the main thread.
 */
class AppMainThread extends Handler {

    AppMainThread() {
        super(Looper.getMainLooper());
    }

    static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
