package com.ss.android.socialbase.downloader.depend;

/**
 * A download event handler the host registers with DownloadManager2.setDownloadEventHandler.
 */
public interface DownloadEventHandler {
}
