package com.ss.android.socialbase.downloader.exception;

/**
 * Ends a download as paused (status -2) rather than failed.
 */
public class PauseException extends BaseException {
    public PauseException() {
        super(1000, "paused");
    }
}
