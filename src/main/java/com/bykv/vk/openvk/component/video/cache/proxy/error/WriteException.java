package com.bykv.vk.openvk.component.video.cache.proxy.error;

/**
 * Writing to the player's socket failed: the player went away.
 */
public class WriteException extends Exception {
    public WriteException(Throwable cause) {
        super(cause);
    }
}
