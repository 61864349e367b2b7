package com.bykv.vk.openvk.component.video.api;

/**
 * A video player's current playback task: the size of the video it plays and whether playback is
 * paused or was interrupted.
 */
public interface PlayerTask {
    int getWidth();

    int getHeight();

    boolean isPaused();

    boolean isInterrupted();

    boolean isPlaying();

    boolean isPrepared();

    boolean isStopped();

    boolean isFullScreen();

    /** The furthest position (ms) the play has reached. */
    long getLastPosition();

    /** The play stalled before its end. */
    void onStall();

    /** Draws the current frame again on the surface. */
    void refresh();

    void setSpeed(float speed);
}
