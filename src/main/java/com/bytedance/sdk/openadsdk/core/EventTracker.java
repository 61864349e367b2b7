package com.bytedance.sdk.openadsdk.core;

import android.os.SystemClock;

import com.bytedance.sdk.component.utils.LogUtils;

/**
 * A named trace of one report's steps: each mark is logged (debug) with the time since the trace
 * began; a record is logged with its value.
 */
public final class EventTracker {
    private final String name;
    private final long start = SystemClock.elapsedRealtime();

    private EventTracker(String name) {
        this.name = name;
    }

    public static EventTracker create(String name) {
        return new EventTracker(name);
    }

    public void mark(String label) {
        LogUtils.d(name, label, SystemClock.elapsedRealtime() - start);
    }

    public void record(String label, long value) {
        LogUtils.d(name, label, value);
    }
}
