package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.http.ImageStatsTimer;

import java.util.Map;

/**
 * A Loader's answer: status code (200 = body read), body, message and the headers asked for. A
 * failed load carries the Throwable as its body.
 */
public class HttpResponse<T> {
    private final int code;
    private final Object body;
    private final String message;
    private Map<String, String> headers;
    private int retryCount;
    private ImageStatsTimer statsTimer;

    public HttpResponse(int code, T body, String message, Map<String, String> headers) {
        this.code = code;
        this.body = body;
        this.message = message;
        this.headers = headers;
    }

    public HttpResponse(int code, Throwable error, String message) {
        this.code = code;
        this.body = error;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @SuppressWarnings("unchecked")
    public T getBody() {
        return (T) body;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setStatsTimer(ImageStatsTimer statsTimer) {
        this.statsTimer = statsTimer;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
