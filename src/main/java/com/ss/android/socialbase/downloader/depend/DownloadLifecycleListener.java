package com.ss.android.socialbase.downloader.depend;

/**
 * Hears when the download service starts and is destroyed.
 */
public interface DownloadLifecycleListener {
    void onStart();

    void onDestroy();
}
