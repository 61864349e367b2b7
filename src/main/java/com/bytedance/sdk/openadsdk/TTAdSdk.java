package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.core.SdkVersion;

/**
 * The ad SDK's entry for the host app.
 */
public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = () -> SdkVersion.VERSION;

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
