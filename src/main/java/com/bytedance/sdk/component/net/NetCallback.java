package com.bytedance.sdk.component.net;

/**
 * The outcome of one network request: its response, or an error with its code and cause.
 */
public interface NetCallback {
    void onResponse(NetResponse response);

    void onError(int code, String msg, Throwable throwable);
}
