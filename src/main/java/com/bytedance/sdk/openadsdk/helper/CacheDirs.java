package com.bytedance.sdk.openadsdk.helper;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.cache.CacheManager;
import com.bykv.vk.openvk.component.video.cache.file2.FileCacheManager;
import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * The ad SDK's cache folders: the video cache (ad, video, image and temp folders under the app's
 * cache folder), the ad resource folder and the image cache folder.
 */
public final class CacheDirs {
    private static volatile CacheManager fileCache;

    private CacheDirs() {
    }

    /**
     * The video cache for a video mode. Only the file cache is built here, so every mode gets it.
     */
    public static CacheManager getProxy(int mode) {
        if (fileCache == null) {
            synchronized (CacheDirs.class) {
                if (fileCache == null) {
                    FileCacheManager manager = new FileCacheManager();
                    Context context = AppContext.getContext();
                    manager.setBaseDir(context.getCacheDir().getAbsolutePath());
                    fileCache = manager;
                }
            }
        }
        return fileCache;
    }

    /** Which video cache is in use, for the play reports: 0, the file cache. */
    public static int getSourceType() {
        return 0;
    }

    /** Where downloaded ad resources are kept. */
    public static String getCacheDir() {
        return getProxy(0).getAdDir();
    }

    public static String getImageCachePath() {
        return getProxy(0).getImageDir();
    }
}
