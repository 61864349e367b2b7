package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * Hears when a task starts and ends in the engine, with the task's status.
 */
public interface TaskEventListener {
    void onTaskStart(DownloadTask task, int status);

    void onTaskEnd(DownloadTask task, int status);
}
