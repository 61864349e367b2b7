package com.ss.android.download.api.config;

public interface DownloadMonitor {
    void onCacheClean();
}
