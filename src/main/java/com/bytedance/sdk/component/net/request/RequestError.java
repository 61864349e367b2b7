package com.bytedance.sdk.component.net.request;

/**
 * Why a built request failed.
 */
public class RequestError {
    private final String message;

    public RequestError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
