package com.bytedance.sdk.component.image;

import java.io.InputStream;

public interface ImageEngine {
    ImageRequestBuilder load(String url);

    void trim(double ratio);

    void trimMemory(double ratio);

    void trimDisk(double ratio);

    void clear();

    InputStream getCachedStream(String url, String tag);

    InputStream getCachedStream(String url, String tag, String cacheName);

    boolean isCached(String url, String tag, String cacheName);
}
