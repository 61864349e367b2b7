package com.qq.e.comm.plugin.download;

/** Why a download failed: the downloader's status flags or a fixed code, and a message. */
public class AdError2 extends Exception {

    private final int errorCode;

    public AdError2(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public AdError2(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
