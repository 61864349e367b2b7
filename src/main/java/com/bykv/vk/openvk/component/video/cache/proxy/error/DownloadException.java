package com.bykv.vk.openvk.component.video.cache.proxy.error;

/**
 * The download was cancelled.
 */
public class DownloadException extends Exception {
}
