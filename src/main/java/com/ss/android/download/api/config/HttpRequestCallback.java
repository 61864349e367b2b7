package com.ss.android.download.api.config;

public interface HttpRequestCallback {
    void onSuccess(String response);

    void onError(Throwable throwable);
}
