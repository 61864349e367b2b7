package com.valtevio.rhsdk.plugin;

/**
 * Result of an SDK request.
 */
public interface IYDEventResponse<T> {
    void onSucceed(T data);

    void onFailed(int code, String msg);
}
