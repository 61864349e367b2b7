package com.ss.android.socialbase.downloader.exception;

/**
 * The downloaded byte count does not match the expected length.
 */
public class ByteVerifyException extends BaseException {
    public ByteVerifyException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
