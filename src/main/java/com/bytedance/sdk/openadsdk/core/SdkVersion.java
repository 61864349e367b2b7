package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.live.LiveManager;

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

    /**
     * Whether the host's live plugin is there (its live bridge registered, as LiveManager sees it):
     * the live-stream player and video mode 1 need it.
     */
    public static boolean isSupported() {
        return LiveManager.getInstance().getLiveStatus() == LiveManager.STATUS_READY;
    }

    public static boolean supportsAlternativePlayer() {
        return false;
    }
}
