package com.ss.android.socialbase.downloader.exception;

/**
 * What a retry callback tells the worker: go on with another attempt, or return.
 */
public enum ResultCode {
    CONTINUE, RETURN
}
