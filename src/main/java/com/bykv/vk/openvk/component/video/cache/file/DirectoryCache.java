/*
 * Maps each cache key straight to a file of that name inside cacheDir, with no index, size
 * tracking or eviction, and can wipe the directory. Clearing cancels every preload and clears the
 * CacheStore records of type 1 before it deletes any files.
 */
package com.bykv.vk.openvk.component.video.cache.file;

import android.content.Context;

import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.bykv.vk.openvk.component.video.cache2.PreloadManager;
import com.bykv.vk.openvk.component.video.cache3.CacheStore;
import com.bykv.vk.openvk.component.video.net.NetUtils;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.common.decrypt_string;

import java.io.File;

public class DirectoryCache extends CacheBase {

    public File cacheDir;

    public void clearAsync() {
        // Hands clearSync to NetUtils.runOnMainThread instead of running it on the caller's
        // thread.
        NetUtils.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{55012, 135, 136, 129, 133, 150})) {
            @Override
            public void run() {
                clearSync();
            }
        });
    }

    public void clearSync() {
        PreloadManager.getInstance().cancelAll();
        final Context context = DownloadConfig2.getContext();
        if (context != null) {
            CacheStore.getInstance(context).clearType(1);
        }

        // listFiles gives null when cacheDir is missing or unreadable, and then there is nothing
        // to delete. Only direct children are deleted: File.delete does not remove a non-empty
        // subdirectory, and each failure is ignored.
        final File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                file.delete();
            } catch (Throwable e) {
            }
        }
    }


    @Override
    public File getFile(String key) {
        return fileFor(key);
    }

    @Override
    public File getFileForKey(String key) {
        return fileFor(key);
    }

    /**
     * Both lookups end here. The key becomes the file name as-is, and no file is created or
     * checked on disk.
     */
    File fileFor(String key) {
        return new File(cacheDir, key);
    }
}
