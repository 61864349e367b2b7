package com.bytedance.sdk.openadsdk.feed.api.video.event;

/**
 * The play events of a feed ad's video that the SDK reports: positions and durations in
 * milliseconds.
 */
public interface PlayEventListener {
    /** The URL of the video whose events are reported, or null when none are. */
    String getVideoUrl();

    void onPlayStart();

    void onPlayPause(long position);

    void onPlayResume(long position);

    void onPlayComplete();

    void onPlayBreak(long position);

    void onPlayOver();

    void onPlayError(int errorCode, int extraCode);

    void onPlayFailed(long position, int averageKbps, int precached);
}
