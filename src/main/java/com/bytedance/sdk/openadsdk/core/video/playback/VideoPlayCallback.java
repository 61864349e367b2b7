package com.bytedance.sdk.openadsdk.core.video.playback;

/** What a click needs to know of the ad video's playing: whether it started and whether it ended. */
public interface VideoPlayCallback {
    boolean isStarted();

    boolean isEnded();
}
