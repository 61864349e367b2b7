package com.bykv.vk.openvk.component.video.cache.proxy.error;

import java.io.IOException;

/**
 * This URL gave no usable response (or nothing will fill the cache file): the next URL is tried.
 */
public class CacheMissException extends IOException {
    public CacheMissException(String message) {
        super(message);
    }
}
