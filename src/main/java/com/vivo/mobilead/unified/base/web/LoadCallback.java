package com.vivo.mobilead.unified.base.web;

/**
 * Result of an asynchronous cache read: the cached bytes of the key, or null when there are none.
 */
public interface LoadCallback {
    void onResult(String key, byte[] data);
}
