package com.ss.android.download.api.config;

import java.util.Map;

/** The host's HTTP client: the result comes back through the callback. */
public interface NetworkClient {
    void request(String method, String url, Map<String, Object> params, HttpRequestCallback callback);

    void post(String url, byte[] body, String contentType, int flags, HttpRequestCallback callback);
}
