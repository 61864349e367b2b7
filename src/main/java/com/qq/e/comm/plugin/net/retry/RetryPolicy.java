package com.qq.e.comm.plugin.net.retry;

/**
 * How often RetryingTask runs its download again: up to retryCount more runs, a second apart,
 * while the status shows a failure.
 */
public class RetryPolicy {

    private final int retryCount;
    private final long retryInterval;
    private int retries;

    public RetryPolicy(int retryCount) {
        this.retryCount = retryCount;
        this.retryInterval = 1000L;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    /** Counts this retry; a status without failure bits needs none. */
    public boolean shouldRetry(int status) {
        if (status == 0) {
            return false;
        }
        retries++;
        return true;
    }

    public boolean isMaxReached() {
        return retries > retryCount;
    }
}
