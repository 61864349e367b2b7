package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Runs once the install of a downloaded file has started.
 */
public interface ResumeHandler {
    void handle(DownloadInfo info, String extra);
}
