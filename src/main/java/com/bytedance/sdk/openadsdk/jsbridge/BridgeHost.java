package com.bytedance.sdk.openadsdk.jsbridge;

/**
 * Told by PollingTimer when polling ran out of time.
 */
public interface BridgeHost {
    void notifyFailure(int code, String message);
}
