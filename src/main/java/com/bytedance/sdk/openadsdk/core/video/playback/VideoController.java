package com.bytedance.sdk.openadsdk.core.video.playback;

/** The ad video's player as a click sees it: its play state. */
public interface VideoController {
    int STATE_IDLE = 0;
    int STATE_PLAYING = 1;
    int STATE_PAUSED = 2;
    int STATE_ENDED = 3;

    int getPlayState();

    /** Whether the video is prepared to play. */
    boolean isReady();
}
