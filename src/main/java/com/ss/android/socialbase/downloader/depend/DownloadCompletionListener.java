package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears that the install of a finished download started (AppConfig.setDownloadCallback).
 */
public interface DownloadCompletionListener {
    void onDownloadCompleted(DownloadInfo downloadInfo, String extra);
}
