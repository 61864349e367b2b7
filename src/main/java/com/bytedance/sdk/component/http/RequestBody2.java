package com.bytedance.sdk.component.http;

/**
 * The cache rule a request is sent with: noCache asks that no cached response be used.
 */
public final class RequestBody2 {
    private final boolean noCache;

    RequestBody2(Builder builder) {
        this.noCache = builder.noCache;
    }

    public boolean noCache() {
        return noCache;
    }

    public static final class Builder {
        boolean noCache;

        public Builder noCache() {
            this.noCache = true;
            return this;
        }

        public RequestBody2 build() {
            return new RequestBody2(this);
        }
    }
}
