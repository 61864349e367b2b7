package com.ss.android.socialbase.downloader.exception;

/**
 * An HTTP answer the download cannot use; the status code is in the message.
 */
public class DownloadHttpException extends BaseException {
    public DownloadHttpException(int errorCode, int httpStatusCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
