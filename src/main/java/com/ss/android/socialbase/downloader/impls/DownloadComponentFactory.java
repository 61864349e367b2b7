package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.cache.RemoteDownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceApi;
import com.ss.android.socialbase.downloader.downloader.TaskNotifier;

/**
 * The parts of the downloader that reach the download process: its task control
 * (IndependentProcessDownloaderProxy), its service (IndependentServiceClient) and, for a process
 * other than the main one, the main process's records (RemoteDownloadCache over
 * SqlDownloadCacheService).
 */
public class DownloadComponentFactory implements DownloadManager2.ComponentFactory {
    @Override
    public TaskNotifier createTaskNotifier() {
        return new IndependentProcessDownloaderProxy();
    }

    @Override
    public DownloadServiceApi createInfoStore() {
        return new IndependentServiceClient();
    }

    /** callback hears when the remote store is given up, so that a local one takes over. */
    @Override
    public DownloadCacheStore createExecutor(Callback2 callback) {
        RemoteDownloadCache cache = new RemoteDownloadCache();
        cache.setListener(callback);
        return cache;
    }
}
