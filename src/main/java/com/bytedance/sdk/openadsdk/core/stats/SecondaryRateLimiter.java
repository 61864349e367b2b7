package com.bytedance.sdk.openadsdk.core.stats;

import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * The second of the two rate limits that the multi-process provider (provider2) answers for other
 * processes: at most the settings' count of calls (5 when not configured) within their window (1 s
 * when not configured).
 */
public final class SecondaryRateLimiter extends FrequencyLimiter {
    private static final SecondaryRateLimiter INSTANCE = new SecondaryRateLimiter();

    private SecondaryRateLimiter() {
    }

    public static SecondaryRateLimiter getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMaxCount() {
        return AppContext.getSettings().getRateLimitCount("secondary", 5);
    }

    @Override
    protected long getWindowMillis() {
        return AppContext.getSettings().getRateLimitWindow("secondary", 1000);
    }
}
