package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's callback for download status changes and package parse results (code 11 parsed,
 * 2001 failed).
 */
public interface DownloadCallback {
    void handleDownloadEvent(DownloadInfo downloadInfo, BaseException e, int status);
}
