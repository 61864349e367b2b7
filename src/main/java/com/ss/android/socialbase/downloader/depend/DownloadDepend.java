package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host hears each monitored status of a download.
 */
public interface DownloadDepend {
    void onDownloadStatus(DownloadInfo downloadInfo, BaseException e, int status);
}
