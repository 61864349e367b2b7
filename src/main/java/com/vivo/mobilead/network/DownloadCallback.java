package com.vivo.mobilead.network;

/**
 * Gets the parsed result of a request.
 */
public interface DownloadCallback {
    void onResult(Object result);
}
