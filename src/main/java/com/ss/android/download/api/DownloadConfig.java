package com.ss.android.download.api;

import com.ss.android.download.api.config.AdCallback;
import com.ss.android.download.api.config.AdConfig;
import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.config.DownloadHandler;
import com.ss.android.download.api.config.DownloadSettingsConfig;
import com.ss.android.download.api.config.NetworkClient;
import com.ss.android.download.api.config.SettingsProvider;
import com.ss.android.download.api.model.DownloadRequest;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

/** The host's setup of the ad downloader (DownloadFacade.getDownloadConfig()): every setter returns this. */
public interface DownloadConfig {
    DownloadConfig setDownloadSettings(DownloadSettingsConfig settings);

    DownloadConfig setAdConfig(AdConfig adConfig);

    DownloadConfig setAppConfig(DialogFactory appConfig);

    DownloadConfig setNotifierConfig(NetworkClient notifierConfig);

    DownloadConfig setSettings(SettingsProvider settings);

    DownloadConfig setDefaultModel(DownloadRequest downloadModel);

    DownloadConfig removeDownload(String name);

    DownloadConfig setDownloadHandler(DownloadHandler handler);

    DownloadConfig setDownloaderBuilder(DownloaderBuilder downloaderBuilder);

    DownloadConfig setAdCallback(AdCallback adCallback);

    void init();
}
