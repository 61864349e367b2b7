package com.ss.android.download.api;

import com.ss.android.download.api.config.ActionCallback;
import com.ss.android.download.api.config.ActionConfig;
import com.ss.android.download.api.config.AdCallback;
import com.ss.android.download.api.config.AdConfig;
import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.config.DownloadHandler;
import com.ss.android.download.api.config.DownloadSettingsConfig;
import com.ss.android.download.api.config.EventCallback;
import com.ss.android.download.api.config.EventSource;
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

    /** The monitor callback that hears the downloader's error, warning and debug reports. */
    DownloadConfig setMonitorCallback(EventCallback monitorCallback);

    /** Told when an app was opened from a download. */
    DownloadConfig setActionCallback(ActionCallback actionCallback);

    /** Opens the links of a download's notification. */
    DownloadConfig setActionConfig(ActionConfig actionConfig);

    /** Says whether finished downloads may be deleted. */
    DownloadConfig setEventSource(EventSource eventSource);

    void init();
}
