package com.bytedance.sdk.openadsdk.core.live.callback;

/** How the live plugin's preparing of a room ended: success, and its code. */
public class PrepareResult {
    private final boolean success;
    private final int code;

    public PrepareResult(boolean success, int code) {
        this.success = success;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
