package com.bytedance.sdk.openadsdk.core.cache4;

/**
 * The freshness of the device facts that DeviceInfo.saveDeviceInfoToCache stores: they count as
 * expired until they are stored and again once SdkSettings' cache expiry has passed since.
 */
public final class DeviceInfoJson {
    private static volatile long savedTime;

    private DeviceInfoJson() {
    }

    /** Called each time the device facts have been stored. */
    public static void markSaved() {
        savedTime = System.currentTimeMillis();
    }

    public static boolean isExpired() {
        return savedTime == 0
                || System.currentTimeMillis() - savedTime > SdkSettings.getInstance().getCacheExpireMillis();
    }
}
