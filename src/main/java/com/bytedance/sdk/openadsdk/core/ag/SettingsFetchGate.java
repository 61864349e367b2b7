package com.bytedance.sdk.openadsdk.core.ag;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;

/** When the settings channels may fetch. */
public final class SettingsFetchGate {
    private SettingsFetchGate() {
    }

    /** Once the host has started the SDK (TTAdSdk.init). */
    public static boolean canFetch() {
        return AdSdkManager.getInstance().isInitialized();
    }
}
