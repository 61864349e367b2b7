package com.ss.android.download.api.download;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A status listener that also wants the download record whenever it changes. */
public interface DownloadInfoUpdateListener extends DownloadStatusChangeListener {
    void onDownloadInfoUpdated(DownloadInfo info);
}
