package com.bytedance.sdk.component.image;

/**
 * Raw image bytes kept in memory, keyed by the request's image tag.
 */
public interface MemoryCache extends ImageTrimmable {
    byte[] get(String key);

    byte[] put(String key, byte[] value);
}
