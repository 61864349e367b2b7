/*
 * Implements the DownloadConfig builder by storing each supplied collaborator in DownloadGlobals
 * and returning this, so calls can be chained. setDownloaderBuilder fills in a default
 * notification-click callback when the builder has none, attaches DownloadPrepareHandler, and then
 * passes the builder to Downloader.initOrCover. init reports a warning if DownloadGlobals is not
 * yet initialized and wires the error reporter, save path and download callback into AppConfig. It
 * then posts ROM matching, a logger level change and a settings-gated device check to
 * ThreadPoolManager. Every setter writes shared global state, and init reads that state, such as
 * the download directory, at the moment it is called.
 */
package com.ss.android.downloadlib;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.DownloadConfig;
import com.ss.android.download.api.config.ActionCallback;
import com.ss.android.download.api.config.AdCallback;
import com.ss.android.download.api.config.AdConfig;
import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.config.ActionConfig;
import com.ss.android.download.api.config.DownloadHandler;
import com.ss.android.download.api.config.DownloadSettingsConfig;
import com.ss.android.download.api.config.EventCallback;
import com.ss.android.download.api.config.EventSource;
import com.ss.android.download.api.config.NetworkClient;
import com.ss.android.download.api.config.SettingsProvider;
import com.ss.android.download.api.model.DownloadRequest;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadUtils;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.events.DownloadPrepareHandler;
import com.ss.android.downloadlib.handler.OpenHandler;
import com.ss.android.downloadlib.util.OpenResolver;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.depend.DeleteListener;
import com.ss.android.socialbase.appdownloader.rom.DeviceStateChecker;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.foreground.AppForegroundMonitor;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

/**
 * Package-private; DownloadFacade creates one in its constructor and returns it from
 * getDownloadConfig when no per-source config matches.
 */
class DownloadConfig2 implements DownloadConfig {

    @Override
    public DownloadConfig setDownloadSettings(DownloadSettingsConfig settings) {
        DownloadGlobals.setDownloadSettings(settings);
        return this;
    }

    @Override
    public DownloadConfig setAdConfig(AdConfig adConfig) {
        DownloadGlobals.setAdConfig(adConfig);
        return this;
    }

    @Override
    public DownloadConfig setAppConfig(DialogFactory appConfig) {
        DownloadGlobals.setAppConfig(appConfig);
        return this;
    }

    @Override
    public DownloadConfig setNotifierConfig(NetworkClient notifierConfig) {
        DownloadGlobals.setNotifierConfig(notifierConfig);
        return this;
    }

    @Override
    public DownloadConfig setSettings(SettingsProvider settings) {
        DownloadGlobals.setSettings(settings);
        return this;
    }

    @Override
    public DownloadConfig setDefaultModel(DownloadRequest downloadModel) {
        DownloadGlobals.setDefaultModel(downloadModel);
        return this;
    }

    @Override
    public DownloadConfig removeDownload(String name) {
        DownloadGlobals.removeDownload(name);
        return this;
    }

    @Override
    public DownloadConfig setDownloadHandler(DownloadHandler handler) {
        DownloadGlobals.setDownloadHandler(handler);
        AppForegroundMonitor.getInstance().setStateCallback(new AppForegroundMonitor.StateCallback() {
        });
        return this;
    }

    @Override
    public DownloadConfig setDownloaderBuilder(DownloaderBuilder downloaderBuilder) {
        // A click callback the caller supplied is kept untouched, and none of the click, install
        // or delete logic below is installed in that case.
        if (downloaderBuilder.getNotificationClickCallback() == null) {
            downloaderBuilder.notificationClickCallback(new NotificationClickCallback() {
                @Override
                public boolean onNotificationClick(DownloadInfo info) {
                    DownloadSettings downloadSettings = DownloadSettings.getInstanceById(info.getId());
                    boolean handledBySetting = downloadSettings.getInt(decrypt_string
                            .decrypt(new int[]{10638,224,225,250,231,232,231,237,239,250,231,225,224,209,225,254,250,209,188})) == 1;
                    if (handledBySetting) {
                        if (info.getStatus() == -2) {
                            DeleteListener downloadInterceptor = AppConfig.getInstance().getDownloadInterceptor();
                            DownloadNotificationListener downloadNotificationListener = Downloader.getInstance(DownloadGlobals.getContext()).
                                    getDownloadNotificationEventListener(info.getId());
                            DownloadHandlerService.handleDownloadStatus(DownloadGlobals.getContext(),info,downloadInterceptor,downloadNotificationListener);
                        }
                        return true;
                    }
                    // The open is attempted before the second setting is checked, so it still
                    // happens when that setting overrides the return value.
                    boolean openOnClick = openDeepLink(info);
                    if (downloadSettings.getIntOrDefault(
                            decrypt_string.decrypt(new int[]{35483,255,242,232,250,249,247,254,196,255,254,247,254,239,254,196,255,242,250,247,244,252}),
                            0) == 1) {
                        return true;
                    }
                    return openOnClick;
                }
                // Needs an ActionConfig in DownloadGlobals, or it returns false. For downloads
                // whose ad model reports isAd, the link is a per-download string setting
                // defaulting to null. For all others the link comes from
                // DownloadUtils.getExtraValue. A null or empty link gives false; otherwise the
                // result of ActionConfig.open is returned.
                private boolean openDeepLink(DownloadInfo downloadInfo) {
                    ActionConfig downloadActionConfig = DownloadGlobals.getActionConfig();
                    if (downloadActionConfig != null) {
                        AdDownloadInfo adModelByDownloadInfo = DownloadModelManager.getInstance()
                                .getAdModelByDownloadInfo(downloadInfo);
                        String linkUrl;
                        if (adModelByDownloadInfo != null && adModelByDownloadInfo.isAd()) {
                            linkUrl = DownloadSettings.getInstanceById(downloadInfo.getId()).getStringOrDefault(decrypt_string
                                    .decrypt(new int[]{17512,9,12,55,6,7,28,1,14,1,11,9,28,1,7,6,55,2,29,5,24,55,29,26,4}), null);
                        } else {
                            linkUrl = DownloadUtils.getExtraValue(downloadInfo);
                        }
                        if (!TextUtils.isEmpty(linkUrl)) {
                            return downloadActionConfig.open(DownloadGlobals.getContext(), linkUrl);
                        }
                    }
                    return false;
                }

                @Override
                public boolean interceptInstall(DownloadInfo info) {
                    if (info == null) {
                        return false;
                    }
                    AdDownloadInfo adInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(info);
                    if (adInfo != null) {
                        OpenHandler.handleAdClick(adInfo);
                    } else {
                        OpenResolver.openPackage(DownloadGlobals.getContext(), info.getPackageName());
                    }
                    // 删除通知栏内的下载完成通知
                    DownloadNotificationManager.getInstance().removeNotification(info.getId());
                    return true;
                }

                @Override
                public boolean interceptDelete(DownloadInfo info) {
                    return false;
                }
            });
        }
        // The prepare handler is added whether or not the click callback above was installed, and
        // before initOrCover, so the downloader receives both.
        downloaderBuilder.addDownloadCompleteHandler(new DownloadPrepareHandler());
        Downloader.initOrCover(downloaderBuilder, true);
        return this;
    }

    @Override
    public DownloadConfig setAdCallback(AdCallback adCallback) {
        DownloadGlobals.setAdCallback(adCallback);
        return this;
    }

    @Override
    public DownloadConfig setMonitorCallback(EventCallback monitorCallback) {
        DownloadGlobals.setCallback(monitorCallback);
        return this;
    }

    @Override
    public DownloadConfig setActionCallback(ActionCallback actionCallback) {
        DownloadGlobals.setActionCallback(actionCallback);
        return this;
    }

    @Override
    public DownloadConfig setActionConfig(ActionConfig actionConfig) {
        DownloadGlobals.setActionConfig(actionConfig);
        return this;
    }

    @Override
    public DownloadConfig setEventSource(EventSource eventSource) {
        DownloadGlobals.setEventSource(eventSource);
        return this;
    }

    @Override
    public void init() {
        // A missing DownloadGlobals initialization only produces a warning; the rest of init still
        // runs.
        if (!DownloadGlobals.isInitialized()) {
            ErrorReporter.getInstance().reportWarning(decrypt_string
                    .decrypt(new int[]{3083,127,127,111,100,124,101,103,100,106,111,110,121,43,98,101,98,127,43,110,121,121,100,121}));
        }
        DownloadGlobals.setErrorReporter(ErrorReporter.getInstance());
        // A failure to apply the download directory is printed and swallowed, so the callback and
        // background setup below still happen.
        try {
            AppConfig.getInstance().updateSavePath(DownloadGlobals.getDownloadDirectory());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // The same AdDownloadController2 singleton that DownloadFacade exposes through
        // getAdController.
        AppConfig.getInstance().setDownloadCallback(AdDownloadController2.getInstance());

        // Posted with executeLight, so init returns before ROM matching and the device check run.
        ThreadPoolManager.getInstance().executeLight(new Runnable() {
            @Override
            public void run() {
                RomUtils.matchRom(decrypt_string.decrypt(new int[]{16730}));
                // The log level is changed only when RomUtils reports isOsTypeI after the match
                // above.
                if (RomUtils.isOsTypeI()) {
                    Logger2.setLevel(3);
                }
                // The setting defaults to 1, so the device check runs unless the setting is
                // explicitly something other than 1. The check's return value is discarded.
                int detectionSwitch = DownloadSettings.getDefault().getIntOrDefault(decrypt_string
                        .decrypt(new int[]{42972,184,181,175,189,190,176,185,131,175,185,191,169,174,181,168,165,131,181,178,181,168}), 1);
                if (detectionSwitch == 1) {
                    DeviceStateChecker.isRootedEnvironment(DownloadGlobals.getContext());
                }

            }
        });

    }
}
