package com.efs.sdk.base.core.util.net;

import com.efs.sdk.base.core.util.http.HttpCallTask;
import com.efs.sdk.base.core.util.http.HttpRequestTask;
import com.efs.sdk.base.http.AbsHttpListener;

import java.util.HashMap;

/**
 * Builds one request: the HTTP headers, the request's own values (handed to the listener with the
 * response), the body (set on request) and the listener.
 */
public final class HttpRequestBuilder {
    public final HttpRequestTask request = new HttpRequestTask();
    private AbsHttpListener listener;

    public HttpRequestBuilder(String url) {
        request.url = url;
        request.params = new HashMap<>();
        request.headers = new HashMap<>();
    }

    public HttpRequestBuilder headers(java.util.Map<String, String> headers) {
        request.params.putAll(headers);
        return this;
    }

    public HttpRequestBuilder param(String key, String value) {
        request.headers.put(key, value);
        return this;
    }

    public HttpRequestBuilder listener(AbsHttpListener listener) {
        this.listener = listener;
        return this;
    }

    public HttpCallTask build() {
        HttpCallTask call = new HttpCallTask(request);
        call.addListener(listener);
        return call;
    }
}
