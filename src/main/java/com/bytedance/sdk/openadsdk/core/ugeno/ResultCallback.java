package com.bytedance.sdk.openadsdk.core.ugeno;

/**
 * Told the outcome a page reports: success, or failure with its code and message.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
