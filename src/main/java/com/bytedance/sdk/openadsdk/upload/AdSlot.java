package com.bytedance.sdk.openadsdk.upload;

/** What to load for an ad's image: its URL and the cache key it is kept under. */
public class AdSlot {
    public final String url;
    public final String key;

    public AdSlot(String url, String key) {
        this.url = url;
        this.key = key;
    }
}
