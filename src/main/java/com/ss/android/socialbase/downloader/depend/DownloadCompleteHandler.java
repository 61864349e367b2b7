package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Work run on a downloaded file before the download counts as complete, such as renaming it.
 */
public interface DownloadCompleteHandler {
    boolean needHandle(DownloadInfo downloadInfo);

    void handle(DownloadInfo downloadInfo) throws BaseException;
}
