package com.ss.android.download.api.download.listener;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A host listener for the downloads of every ad (DownloadFacade.addDownloadListener). */
public interface DownloadEventListener {
    void onDownloadEvent(DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig);

    void onDownloadStarted(DownloadInfo downloadInfo);

    void onDownloadFailed(DownloadInfo downloadInfo, BaseException error, String eventName);

    void onDownloadCompleted(DownloadInfo downloadInfo, String path);

    void onDownloadCanceled(DownloadInfo downloadInfo, String eventName);
}
