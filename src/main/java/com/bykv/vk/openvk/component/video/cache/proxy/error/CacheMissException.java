package com.bykv.vk.openvk.component.video.cache.proxy.error;

/**
 * This URL gave no usable response (or nothing will fill the cache file): the next URL is tried.
 */
public class CacheMissException extends Exception {
    public CacheMissException(String message) {
        super(message);
    }
}
