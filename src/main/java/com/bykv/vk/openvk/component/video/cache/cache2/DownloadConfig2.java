/*
 * Holds static, volatile settings for the video download cache and wires one FileLruCache and one
 * CacheStore into the LocalProxyServer and PreloadManager singletons. init needs a non-null cache
 * and context. The first call that gets past the checks keeps its cache, and later calls only
 * refresh the stored application context. init reads cacheConfig only while it runs, so a
 * DirectoryCache assigned afterwards is neither checked against the LRU cache's directory nor
 * handed to the proxy server or preload manager. When the LRU cache reports removed files, a
 * listener deletes the same keys from the CacheStore, keeping the two in step.
 */
package com.bykv.vk.openvk.component.video.cache.cache2;

import android.content.Context;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache2.LocalProxyServer;
import com.bykv.vk.openvk.component.video.cache2.PreloadManager;
import com.bykv.vk.openvk.component.video.cache3.CacheStore;
import com.bykv.vk.openvk.component.video.cache.file.DirectoryCache;
import com.bykv.vk.openvk.component.video.cache.file.FileLruCache;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.Set;

public class DownloadConfig2 {
    /**
     * Read once when the class is initialized, so it reflects LogUtils.isDebug() only at that
     * moment.
     */
    public static final boolean logEnabled = LogUtils.isDebug();
    public static volatile FileLruCache settings;
    private static volatile CacheStore cacheStore;
    private static volatile Context appContext;

    public static volatile boolean enabled = true;
    public static volatile boolean offline;
    public static volatile boolean debugEnabled;

    public static volatile int retryCount = 0;
    public static volatile Integer cacheLimit;

    public static volatile int threadCount = 3;
    public static volatile DirectoryCache cacheConfig;

    public static Context getContext() {
        return appContext;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setOffline(boolean offline) {
        DownloadConfig2.offline = offline;
    }

    public static void setRetryCount(int retryCount) {
        DownloadConfig2.retryCount = retryCount;
    }

    public static void init(FileLruCache cache, Context context) {
        if (cache == null || context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{65057,101,72,82,74,109,83,84,98,64,66,73,68,1,64,79,69,1,98,78,79,85,68,89,85,1,66,64,79,6,85,1,67,68,1,79,84,77,77,1,0,0,0}));
        }
        // The application context is stored on every call, including repeat calls that return
        // early below.
        appContext = context.getApplicationContext();
        // A non-null settings marks setup as done. A later call with a different cache is ignored
        // without error, and its directory is not checked.
        if (settings != null) {
            return;
        }
        // The directory cache and the LRU cache must not share a directory
        if (cacheConfig != null && cacheConfig.cacheDir.getAbsolutePath().equals(cache.cacheDir.getAbsolutePath())) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{19782,2,47,53,45,10,52,51,5,39,37,46,35,102,39,40,34,102,2,47,53,45,5,39,37,46,35,102,37,39,40,97,50,102,51,53,35,102,50,46,35,102,53,39,43,35,102,34,47,52}));
        }

        settings = cache;
        cacheStore = CacheStore.getInstance(context);
        settings.addListener(new FileLruCache.CacheListener() {
            @Override
            public void onFileAdded(String file) {
                if (logEnabled){
                    Log.i(decrypt_string.decrypt(new int[]{32501,161,180,178,170,165,167,186,173,172,170,177,156,134,158,185,135,128,182,148,150,157,144}), decrypt_string.decrypt(new int[]{59562,196,207,221,138,201,203,201,194,207,138,201,216,207,203,222,207,206,144,138}) + file);
                }
            }

            @Override
            public void onFilesRemoved(Set<String> removeFiles) {
                // Deletes from the CacheStore the keys of the files the LRU cache dropped, so the
                // store does not keep entries for files that are gone. The 0 is passed through as
                // is.
                cacheStore.deleteKeys(removeFiles, 0);
                if (logEnabled){
                    Log.i(decrypt_string.decrypt(new int[]{50177,85,64,70,94,81,83,78,89,88,94,69,104,114,106,77,115,116,66,96,98,105,100}), decrypt_string.decrypt(new int[]{36810,169,171,169,162,175,234,172,163,166,175,234,184,175,167,165,188,175,174,230,234}) + removeFiles);
                }
            }
        });

        // The proxy server and the preload manager get the same cache and store instances that the
        // listener keeps in sync. Both also get the directory cache, if one is set, for infinite
        // flow and sdCard preloads.
        LocalProxyServer.getInstance().setSettings(settings);
        // cacheConfig may still be null here, and it is passed on unchanged in that case.
        LocalProxyServer.getInstance().setConnector(cacheConfig);
        LocalProxyServer.getInstance().setCache(cacheStore);
        PreloadManager.getInstance().setNetCache(settings);
        PreloadManager.getInstance().setLocalCache(cacheConfig);
        PreloadManager.getInstance().setCacheStore(cacheStore);
    }



    public static FileLruCache getSettings() {
        return settings;
    }

    public static DirectoryCache getCacheConfig() {
        return cacheConfig;
    }

}
