package com.vivo.mobilead.player;

/**
 * Events of an ad's video player, in the order a playback gives them: prepared, start, first
 * frame, progress (position and duration in ms), pause and resume, completion or error; a state
 * change asks the owner to prepare the player again.
 */
public interface VideoListener {
    void onVideoPrepared();

    void onVideoStart();

    void onFirstFrame();

    void onVideoProgress(long position, long duration);

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int code, int extra, String message);

    void onStateChanged(int state);
}
