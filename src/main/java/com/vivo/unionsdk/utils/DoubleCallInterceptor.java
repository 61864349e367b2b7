package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards the sensitive SDK entries against being called twice in a row: a second call of the same
 * method within a second is intercepted.
 */
public class DoubleCallInterceptor {
    private static final long INTERVAL_MILLIS = 1000;
    private static final Map<String, Long> sLastCalls = new HashMap<>();

    public static synchronized boolean intercept(String method) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastCalls.put(method, now);
        return last != null && now - last < INTERVAL_MILLIS;
    }
}
