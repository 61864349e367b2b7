package com.bytedance.sdk.component.image;

public interface ImageListener<T> {
    void onSuccess(ImageResponse<T> response);

    void onFailed(int code, String message, Throwable cause);
}
