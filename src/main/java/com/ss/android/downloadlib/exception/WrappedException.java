package com.ss.android.downloadlib.exception;

/** A reported error thrown again in a debuggable app, so that it is not missed. */
public class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
