package com.ss.android.download.api.config;

/** The host's low-storage handling: it may take over a download that lacks space and resume it after a clean-up. */
public interface DownloadConfig {
    void onStartDownload(long adId);

    boolean handleLowSpace(int downloadId, String url, boolean beforeStart, long requiredBytes);

    boolean hasPendingDownload();

    void resumePendingDownload();

    long getWaitTime();

    void onCleanStart();

    boolean isHandled();

    void onInsufficientSpace(long adId);
}
