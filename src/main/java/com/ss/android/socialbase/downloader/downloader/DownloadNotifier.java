package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * The host's hook for downloads started again without the user (after a restart of the app or
 * once Wi-Fi is back): the MIME types it wants, and the downloads handed to it.
 */
public interface DownloadNotifier {
    List<String> getMimeTypeScope();

    void autoStart(List<DownloadInfo> infos, int reason);
}
