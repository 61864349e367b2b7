package com.ss.android.download.api.config;

import com.ss.android.download.api.model.DownloadEvent;

/** Where the ad events of downloads go. */
public interface AdConfig {
    void reportEvent(DownloadEvent event);

    void reportEventImmediately(DownloadEvent event);
}
