package com.bytedance.sdk.component.event.retry;

/**
 * One tracking URL waiting to be sent, with the tries it has left.
 */
public class StorageRecord {
    private final String id;
    private final String url;
    private final boolean flush;
    private int retryCount;

    public StorageRecord(String id, String url, boolean flush, int retryCount) {
        this.id = id;
        this.url = url;
        this.flush = flush;
        this.retryCount = retryCount;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /** Whether the URL's nonce placeholders are filled in before sending. */
    public boolean isFlush() {
        return flush;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
