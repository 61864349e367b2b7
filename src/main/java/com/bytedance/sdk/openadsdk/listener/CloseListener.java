package com.bytedance.sdk.openadsdk.listener;

/**
 * Told when the page asks for the ad to be closed.
 */
public interface CloseListener {
    void onClose();
}
