package com.ss.android.socialbase.downloader.exception;

/**
 * A BaseException that also carries a detail text for the monitor report, such as the failing
 * request's own description.
 */
public class NativeClickHandler extends BaseException {
    private final String errorDetail;

    public NativeClickHandler(int errorCode, String errorMessage, String errorDetail) {
        super(errorCode, errorMessage);
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
