package com.bykv.vk.openvk.component.video.cache.proxy.error;

/**
 * The source no longer matches what is cached (another total length): no other URL is tried.
 */
public class FatalDownloadException extends Exception {
    public FatalDownloadException(String message) {
        super(message);
    }
}
