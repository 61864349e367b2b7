package com.ss.android.socialbase.downloader.monitor;

/** A host hook the builder carries for the downloader's start; the downloader only keeps it. */
public interface DownloadLaunchHandler {
    java.util.List<String> getPermissions();

    void handleDownloads(java.util.List<com.ss.android.socialbase.downloader.model.DownloadInfo> infos, int wifiStatus);
}
