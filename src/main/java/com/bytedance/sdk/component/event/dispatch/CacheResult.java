package com.bytedance.sdk.component.event.dispatch;

/**
 * The outcome of handing a batch's result to a store or queue.
 */
public class CacheResult {
    private boolean success;
    private String message;
    private String domain;
    private boolean local;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The host the batch went to, if known. */
    public String getDomain() {
        return domain;
    }

    public boolean isLocal() {
        return local;
    }
}
