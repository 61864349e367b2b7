package com.ss.android.download.api.config;

import com.ss.android.download.api.DownloadConfig;

/** Download configs kept per caller ("from"). */
public interface DownloadConfigStore {
    boolean hasConfig(String from);

    DownloadConfig getConfig(String from);
}
