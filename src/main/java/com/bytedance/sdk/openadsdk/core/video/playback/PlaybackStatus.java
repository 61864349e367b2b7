package com.bytedance.sdk.openadsdk.core.video.playback;

/**
 * Where a page's video stood when the page went away: whether its native end card showed, when
 * (ms into the video) it was paused and whether it was playing then.
 */
public class PlaybackStatus {
    private final boolean nativeEndCardShow;
    private final long pauseTimeMillis;
    private final boolean playNow;

    public PlaybackStatus(boolean nativeEndCardShow, long pauseTimeMillis, boolean playNow) {
        this.nativeEndCardShow = nativeEndCardShow;
        this.pauseTimeMillis = pauseTimeMillis;
        this.playNow = playNow;
    }

    public boolean isNativeEndCardShow() {
        return nativeEndCardShow;
    }

    public long getPauseTimeMillis() {
        return pauseTimeMillis;
    }

    public boolean isPlayNow() {
        return playNow;
    }
}
