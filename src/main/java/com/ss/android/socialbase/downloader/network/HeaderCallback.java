package com.ss.android.socialbase.downloader.network;

import java.util.Map;

/** Receives the response headers of a URL probed ahead of its download (null for no URL). */
public interface HeaderCallback {
    void onHeaders(Map<String, String> headers);
}
