package com.ss.android.socialbase.downloader.downloader;

import java.lang.ref.WeakReference;

/**
 * The download service of the download process (":downloader" in the manifest): like
 * DownloadService, but driven by the independent service API, whose binder answers the host
 * process's IDownloadService calls.
 */
public class IndependentProcessDownloadService extends DownloadService {
    @Override
    public void onCreate() {
        super.onCreate();
        this.downloadManager = DownloadManager2.getComponentServiceApi();
        this.downloadManager.setServiceReference(new WeakReference(this));
    }
}
