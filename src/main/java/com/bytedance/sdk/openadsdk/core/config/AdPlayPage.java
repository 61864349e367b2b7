package com.bytedance.sdk.openadsdk.core.config;

/** The state of the ad page on screen that other parts read: the seconds left on its countdown. */
public final class AdPlayPage {
    /** Seconds left on the showing page's countdown; 0 once it ended or no page counts down. */
    public static volatile int countdown;

    private AdPlayPage() {
    }
}
