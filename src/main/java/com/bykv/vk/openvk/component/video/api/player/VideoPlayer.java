package com.bykv.vk.openvk.component.video.api.player;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

/**
 * Loads a video ahead of playback (into the cache folder or through the video engine's preloader)
 * and tells the callback how it went.
 */
public interface VideoPlayer {

    void startPlay(Context context, VideoConfig config, Callback callback);

    interface Callback {
        /**
         * The video is loaded; state is the HTTP status or the preloader's result key.
         */
        void onComplete(VideoConfig config, int state);

        void onError(VideoConfig config, int errorCode, String errorMessage);

        /**
         * The load stopped before the end (paused or cancelled).
         */
        void onFinish(VideoConfig config, int state);
    }
}
