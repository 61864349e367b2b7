package com.bytedance.sdk.openadsdk;

/** The ad SDK's public constants for the host. */
public final class TTAdConstant {
    /** The time (ms) taken off a live-room ad's duration before the rest is passed on (AdActionHandler). */
    public static final long LIVE_REWARD_TIME = 30000L;

    private TTAdConstant() {
    }
}
