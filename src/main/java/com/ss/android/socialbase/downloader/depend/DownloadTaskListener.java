package com.ss.android.socialbase.downloader.depend;

/**
 * Listener of the engine's tasks registered with DownloadManager2.addTaskListener.
 */
public interface DownloadTaskListener {
}
