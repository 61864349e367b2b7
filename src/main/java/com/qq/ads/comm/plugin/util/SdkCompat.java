package com.qq.ads.comm.plugin.util;

/**
 * Which optional host-API features the host SDK declares. The host API in this app declares none,
 * so requests ask for no feature-specific extras.
 */
public class SdkCompat {

    private SdkCompat() {
    }

    public static boolean isLegacyFeatureSupported() {
        return false;
    }

    public static boolean isModernFeatureSupported() {
        return false;
    }
}
