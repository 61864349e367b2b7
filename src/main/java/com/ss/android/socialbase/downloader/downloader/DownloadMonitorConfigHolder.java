package com.ss.android.socialbase.downloader.downloader;

/** The host's monitor identity that DownloadMonitor puts into its reports. */
public interface DownloadMonitorConfigHolder {
    String getMonitorId();

    String getMonitorName();

    int getMonitorType();
}
