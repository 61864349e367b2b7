package com.qq.e.comm.plugin.placeholder;

/** Playback events of a video player (LoadError). onRelease comes on the player's worker thread. */
public interface VideoListener {

    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();

    void onVideoComplete();

    void onVideoError(int code, Exception e);

    void onLoadingStart();

    void onLoadingEnd();

    void onRelease();
}
