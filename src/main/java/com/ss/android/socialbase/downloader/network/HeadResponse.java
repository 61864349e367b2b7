package com.ss.android.socialbase.downloader.network;

import java.io.IOException;

/**
 * An HTTP response as far as its status line and headers: what a HEAD request gives, and the
 * first part of every download connection.
 */
public interface HeadResponse {
    String getHeader(String name);

    int getResponseCode() throws IOException;

    /** Gives up the request; the response can no longer be read. */
    void disconnect();
}
