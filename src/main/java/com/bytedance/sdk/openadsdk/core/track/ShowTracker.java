package com.bytedance.sdk.openadsdk.core.track;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the ad shows of template lists in this process, and when the last one was. */
public final class ShowTracker {
    private static final ShowTracker INSTANCE = new ShowTracker();

    private final AtomicInteger shows = new AtomicInteger();
    private volatile long lastShowTime;

    private ShowTracker() {
    }

    public static ShowTracker getInstance() {
        return INSTANCE;
    }

    public void onAdShow() {
        shows.incrementAndGet();
        lastShowTime = System.currentTimeMillis();
    }
}
