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

    /** A release build: no debug reporting. */
    public static boolean isDebug() {
        return false;
    }

    /** The full build, not the lite one (the lite build leaves out the download features). */
    public static boolean isLiteMode() {
        return false;
    }

    /** Whether this build carries the optional engine the live-room and engine-player modes need (it does not). */
    public static boolean isSupported() {
        return false;
    }

    public static boolean supportsAlternativePlayer() {
        return false;
    }
}
