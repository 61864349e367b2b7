package com.bykv.vk.openvk.component.video.api.model;

/** A player error: its code, the engine's extra code and a message. */
public class VideoError {
    private final int errorCode;
    private final int extraCode;
    private final String errorMessage;

    public VideoError(int errorCode, int extraCode, String errorMessage) {
        this.errorCode = errorCode;
        this.extraCode = extraCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getExtraCode() {
        return extraCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
