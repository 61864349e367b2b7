package com.ss.android.socialbase.downloader.exception;

/**
 * The server answered with an empty body.
 */
public class EmptyResponseException extends BaseException {
    public EmptyResponseException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
