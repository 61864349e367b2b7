package com.bykv.vk.openvk.component.video.api.controller;

/** What a host reads of a playing ad video: where it is (ms), whether it plays and whether it loops. */
public interface VideoController {
    long getTimestamp();

    boolean isPlaying();

    boolean isEnabled();

    /** Hears an ad video's end: an error (its code and extra code), the finish, its progress (ms). */
    interface VideoAdListener {
        void onVideoError(int errorCode, int extra);

        void onVideoFinish();

        void onVideoProgress(long current, long duration);
    }

    /** Hears what happens to an ad video on screen: shown, paused, resumed, muted, unmuted. */
    interface VideoAdInteractionListener {
        void onAdShow();

        void onAdPause();

        void onAdResume();

        void onAdMute();

        void onAdUnmute();
    }
}
