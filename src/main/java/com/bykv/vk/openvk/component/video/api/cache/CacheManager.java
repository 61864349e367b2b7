package com.bykv.vk.openvk.component.video.api.cache;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

/**
 * The SDK's cache folders (ads, images, videos, temporary downloads) under one base folder.
 */
public interface CacheManager {
    void setBaseDir(String dir);

    String getTempDir();

    String getAdDir();

    String getImageDir();

    String getVideoDir();

    /**
     * Deletes the oldest files of each folder beyond its keep count, sparing files in use.
     */
    void trimCache();

    boolean isCached(VideoConfig config);

    long getCacheSize(VideoConfig config);
}
