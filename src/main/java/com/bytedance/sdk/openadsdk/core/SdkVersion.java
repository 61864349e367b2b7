package com.bytedance.sdk.openadsdk.core;

/**
 * The ad SDK's own version: the name reported to the host and the servers, and the code the
 * feature checks compare with (4400, 4500, 5400, 6400 ...).
 */
public final class SdkVersion {
    public static final String VERSION = "6.4.6.6";
    public static final int VERSION_CODE = 6466;

    private SdkVersion() {
    }
}
