package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Hears the downloads that are looked at for resuming and whether each one was resumed.
 */
public interface EventHandler {
    void onHandleDownloads(List<DownloadInfo> downloadInfos);

    void onResumeResult(DownloadInfo downloadInfo, boolean resumed);
}
