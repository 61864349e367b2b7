package com.bykv.vk.openvk.component.video.cache.loader.listener;

import com.bykv.vk.openvk.component.video.cache.loader.UrlRotator;

/**
 * Told on the main thread of a download's progress in percent.
 */
public interface Listener {
    void onProgress(UrlRotator request, int progress);
}
