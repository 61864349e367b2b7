package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears that a download completed.
 */
public interface DownloadCompletionListener {
    void onDownloadCompleted(DownloadInfo downloadInfo, String extra);
}
