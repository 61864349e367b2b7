package com.ss.android.download.api.callback;

public interface ExceptionCallback {
    void onException(Throwable throwable, String message);
}
