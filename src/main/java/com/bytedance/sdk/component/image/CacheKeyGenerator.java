package com.bytedance.sdk.component.image;

/**
 * createKey names one decoded form of an image (URL, size, scale type, bitmap config);
 * createUrlKey names the URL alone.
 */
public interface CacheKeyGenerator {
    String createKey(ImageRequestParams params);

    String createUrlKey(ImageRequestParams params);
}
