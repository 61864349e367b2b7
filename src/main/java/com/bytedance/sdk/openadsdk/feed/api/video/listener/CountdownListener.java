package com.bytedance.sdk.openadsdk.feed.api.video.listener;

/** Hears the whole seconds left of a feed video's countdown, down to 0. */
public interface CountdownListener {
    void onCountdown(int secondsLeft);
}
