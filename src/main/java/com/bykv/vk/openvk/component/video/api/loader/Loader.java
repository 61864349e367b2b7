package com.bykv.vk.openvk.component.video.api.loader;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

/**
 * Loads a video ahead of playback (into its cache folder, or through the video engine's
 * preloader) and tells the listener how it went.
 */
public interface Loader {

    void start(Context context, VideoConfig config, Listener listener);

    interface Listener {
        /**
         * The video is loaded; status is the HTTP status or the preloader's result key.
         */
        void onStatus(VideoConfig config, int status);

        void onError(VideoConfig config, int status, String message);

        /**
         * The load stopped before the end (paused or cancelled).
         */
        void onProgress(VideoConfig config, int status);
    }
}
