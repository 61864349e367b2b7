package com.ss.android.downloadlib;

import com.ss.android.download.api.config.DownloadConfigStore;

/** Holds the per-caller config store; none is registered in this app, so every caller gets the default config. */
public class DownloadConfigManager {
    private static final DownloadConfigManager INSTANCE = new DownloadConfigManager();
    private DownloadConfigStore configStore;

    public static DownloadConfigManager getInstance() {
        return INSTANCE;
    }

    public DownloadConfigStore getConfigStore() {
        return configStore;
    }
}
