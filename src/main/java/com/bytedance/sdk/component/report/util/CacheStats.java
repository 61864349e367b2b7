package com.bytedance.sdk.component.report.util;

import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.eventlog.api.RequestContext;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Adds to the event log's counters while the logger's settings turn stats on.
 */
public final class CacheStats {
    private CacheStats() {
    }

    public static void record(AtomicLong counter, int count, RequestContext ctx) {
        LogSettings settings = ctx != null ? ctx.getLogSettings() : null;
        if (counter != null && settings != null && settings.isStatsEnabled()) {
            counter.addAndGet(count);
        }
    }
}
