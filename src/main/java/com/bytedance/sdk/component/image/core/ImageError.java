package com.bytedance.sdk.component.image.core;

/**
 * The error a request ended with.
 */
public class ImageError {
    private final int errorCode;
    private final String errorMessage;
    private final Throwable error;

    public ImageError(int errorCode, String errorMessage, Throwable error) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.error = error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Throwable getError() {
        return error;
    }
}
