package com.bytedance.sdk.openadsdk;

/**
 * The ad SDK's manager, as the host app reaches it through TTAdSdk.getAdManager().
 */
public interface TTAdManager {
    /** The SDK's version name. */
    String getSDKVersion();
}
