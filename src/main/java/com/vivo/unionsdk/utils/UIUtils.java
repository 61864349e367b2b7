package com.vivo.unionsdk.utils;

import android.os.SystemClock;

public class UIUtils {
    private static final long FAST_CLICK_MILLIS = 500;
    private static long sLastClick = 0;

    /** True when called again within half a second of the last call. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClick < FAST_CLICK_MILLIS;
        sLastClick = now;
        return fast;
    }
}
