package com.bykv.vk.openvk.component.video.api.cache;

/**
 * Told each time a video load is started through the cache loader.
 */
public interface VideoCacheListener {
    void onEvent();
}
