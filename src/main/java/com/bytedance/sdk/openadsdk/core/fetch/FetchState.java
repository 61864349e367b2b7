package com.bytedance.sdk.openadsdk.core.fetch;

/**
 * The outcome of the last service probe (core/mk/throttle): its status (0 failed to start, 1
 * ready, 3 timed out) and when the last successful fetch and the last retry happened, which the
 * fetchers throttle against.
 */
public final class FetchState {
    private static final FetchState INSTANCE = new FetchState();

    private volatile int status;
    private volatile long lastFetchTime;
    private volatile long lastRetryTime;

    private FetchState() {
    }

    public static FetchState getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimes(long lastFetchTime, long lastRetryTime) {
        this.lastFetchTime = lastFetchTime;
        this.lastRetryTime = lastRetryTime;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public long getLastRetryTime() {
        return lastRetryTime;
    }
}
