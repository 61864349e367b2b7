/*
 * Starting point for a video cache load: it passes the request to TaskManager, which creates or
 * joins the download task for the config's cache key, then logs and calls
 * VideoCacheConfig.callListener.
 */
package com.bykv.vk.openvk.component.video.cache.download.task;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.loader.Loader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.VideoCacheConfig;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

/**
 * 这个是实际加载的启动点。
 */
public class CacheLoader implements Loader {

    @Override
    public void start(Context context, VideoConfig config, Loader.Listener listener) {
        // Listener callbacks can happen inside this call (file already cached, missing cache key)
        // or later from the HTTP callback, so callListener may run before the download ends.
        TaskManager.start(context, config, listener);
        LogUtils.log(decrypt_string.decrypt(new int[]{60836, 225, 220, 193, 199, 132, 199, 200, 193, 197, 214, 132, 210, 205, 192, 193, 203, 132, 199, 197, 199, 204, 193, 137, 137, 132, 244, 214, 193}));
        VideoCacheConfig.callListener();
    }
}
