package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's hook before an install: it calls back onContinue to go on.
 */
public interface InstallHandler {
    void handleInstall(DownloadInfo downloadInfo, InstallCallback callback);
}
