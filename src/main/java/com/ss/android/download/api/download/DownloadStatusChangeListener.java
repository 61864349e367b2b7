package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DownloadShortInfo;

/**
 * Hears a download button's download move through its states; percent is 0..100.
 */
public interface DownloadStatusChangeListener {
    void onIdle();

    void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController);

    void onDownloadActive(DownloadShortInfo shortInfo, int percent);

    void onDownloadPaused(DownloadShortInfo shortInfo, int percent);

    void onDownloadFailed(DownloadShortInfo shortInfo);

    void onInstalled(DownloadShortInfo shortInfo);

    void onDownloadFinished(DownloadShortInfo shortInfo);
}
