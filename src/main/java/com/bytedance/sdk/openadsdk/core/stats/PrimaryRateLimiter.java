package com.bytedance.sdk.openadsdk.core.stats;

import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * The first of the two rate limits that the multi-process provider (provider2) answers for other
 * processes: at most the settings' count of calls (5 when not configured) within their window (1 s
 * when not configured).
 */
public final class PrimaryRateLimiter extends FrequencyLimiter {
    private static final PrimaryRateLimiter INSTANCE = new PrimaryRateLimiter();

    private PrimaryRateLimiter() {
    }

    public static PrimaryRateLimiter getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMaxCount() {
        return AppContext.getSettings().getRateLimitCount("primary", 5);
    }

    @Override
    protected long getWindowMillis() {
        return AppContext.getSettings().getRateLimitWindow("primary", 1000);
    }
}
