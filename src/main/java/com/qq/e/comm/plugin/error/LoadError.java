package com.qq.e.comm.plugin.error;

/** Why loading the ad config or the ads failed: a code and a message or the failure behind it. */
public class LoadError extends Exception {

    private final int errorCode;

    public LoadError(String message, int errorCode) {
        this(message, null, errorCode);
    }

    public LoadError(Throwable cause, int errorCode) {
        this(cause == null ? null : cause.toString(), cause, errorCode);
    }

    public LoadError(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
