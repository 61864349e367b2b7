package com.ss.android.socialbase.downloader.exception;

/**
 * A BaseException that also carries a detail text for the monitor report, such as the failing
 * request's own description.
 */
public class DetailedException extends BaseException {
    private final String errorDetail;

    public DetailedException(int errorCode, String errorMessage, String errorDetail) {
        super(errorCode, errorMessage);
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
