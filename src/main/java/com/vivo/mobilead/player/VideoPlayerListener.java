package com.vivo.mobilead.player;

/**
 * Events of an ad's video as a player (or the image helper that plays a picture like a video)
 * reports them.
 */
public interface VideoPlayerListener {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoProgress(long position, long duration);

    void onVideoBuffering();

    void onBufferingUpdate(int percent);

    /** errorType: which stage of playback failed; msg: what failed. */
    void onVideoError(int errorCode, int errorType, String msg);
}
