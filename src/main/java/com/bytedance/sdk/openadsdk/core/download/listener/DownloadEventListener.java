package com.bytedance.sdk.openadsdk.core.download.listener;

/**
 * The app-side listener of an ad's app download: idle, progress (total and current bytes), paused,
 * failed, finished and installed, with the file and app names.
 */
public interface DownloadEventListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
