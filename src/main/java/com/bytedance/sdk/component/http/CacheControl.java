package com.bytedance.sdk.component.http;

/**
 * The cache rule a request is sent with: noCache asks that no cached response be used.
 */
public final class CacheControl {
    private final boolean noCache;

    CacheControl(Builder builder) {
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

        public CacheControl build() {
            return new CacheControl(this);
        }
    }
}
