/*
 * Creates the worker threads for the preload pool. Each thread is a PriorityThread that wraps the
 * task, is named with a fixed prefix followed by its thread id, and is marked as a daemon.
 */
package com.bykv.vk.openvk.component.video.cache2;

import android.util.Log;

import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;

final class CacheThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new PriorityThread(CacheThreadFactory.this, r);
        thread.setName(decrypt_string.decrypt(new int[]{48829, 222, 206, 215, 226, 203, 212, 217, 216, 210, 226, 205, 207, 216, 209, 210, 220, 217, 226}) + thread.getId());
        // As a daemon, an idle or running download worker does not keep the process alive on its
        // own.
        thread.setDaemon(true);
        if (DownloadConfig2.logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{59913, 93, 72, 78, 86, 89, 91, 70, 81, 80, 86, 89, 123, 108, 101, 102, 104, 109, 108, 123}), decrypt_string.decrypt(new int[]{34494, 208, 219, 201, 158, 206, 204, 219, 210, 209, 223, 218, 158, 202, 214, 219, 223, 218, 132, 158}) + thread.getName());
        }
        return thread;
    }
}
