package com.bykv.vk.openvk.component.video.api.listener;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

/**
 * Told how a video preload started through the player helper ended.
 */
public interface PreloadListener {
    /**
     * The video is loaded (or the load stopped early); state is the loader's status.
     */
    void onPreloaded(VideoConfig config, int state);

    void onPreloadFailed(VideoConfig config, int errorCode, String message);
}
