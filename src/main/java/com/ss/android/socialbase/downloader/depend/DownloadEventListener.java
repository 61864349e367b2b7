package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A download listener that also hears of new info while the finished file is handled
 * (status 11).
 */
public interface DownloadEventListener {
    void onDownloadInfoUpdated(DownloadInfo downloadInfo);
}
