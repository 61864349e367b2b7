package com.bytedance.sdk.component.image;

import java.io.InputStream;

/**
 * Image bytes kept in files under a cache directory, keyed by the request's image tag.
 */
public interface DiskCache extends ImageTrimmable {
    boolean containsKey(Object key);

    byte[] get(String key);

    InputStream openStream(String key);

    boolean writeBytes(String key, byte[] bytes);
}
