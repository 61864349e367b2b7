package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.ExtraConfig;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.monitor.DownloadLaunchHandler;
import com.ss.android.socialbase.downloader.monitor.MonitorListener;
import com.ss.android.socialbase.downloader.network.DownloadDns;
import com.ss.android.socialbase.downloader.network.HeadConnectorFactory;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * What the host hands to Downloader.initOrCover: the context and any component that replaces a
 * built-in one. Unset (null, 0, false) parts keep the downloader's defaults.
 */
public class DownloaderBuilder {
    private Context context;
    private DownloadCacheStore downloadCache;
    private IdGenerator idGenerator;
    private ChunkCntCalculator chunkCntCalculator;
    private NotificationClickCallback notificationClickCallback;
    private int maxDownloadPoolSize;
    private IDownloadHttpService httpService;
    private HeadConnectorFactory headHttpService;
    private DownloadLaunchHandler downloadLaunchHandler;
    private ExecutorService cpuThreadExecutor;
    private ExecutorService ioThreadExecutor;
    private ExecutorService mixDefaultDownloadExecutor;
    private ExecutorService mixFrequentDownloadExecutor;
    private ExecutorService mixApkDownloadExecutor;
    private ExecutorService dbThreadExecutor;
    private ExecutorService chunkThreadExecutor;
    private ExecutorService okHttpDispatcherExecutor;
    private DownloadMonitorConfigHolder monitorConfig;
    private int writeBufferSize;
    private ChunkAdjustCalculator chunkAdjustCalculator;
    private boolean downloadInMultiProcess;
    private int downloadExpSwitch;
    private ExtraConfig downloadSetting;
    private DownloadDns downloadDns;
    /** Without a host network stack the built-in HTTP services are installed (see DownloadManager2.init). */
    private TTNetHandler ttNetHandler = new TTNetHandler.Default();
    private MonitorListener downloadMonitorListener;
    private final List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();
    private boolean needAutoRefreshUnSuccessTask = true;

    public DownloaderBuilder(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public DownloaderBuilder notificationClickCallback(NotificationClickCallback notificationClickCallback) {
        this.notificationClickCallback = notificationClickCallback;
        return this;
    }

    public DownloaderBuilder addDownloadCompleteHandler(DownloadCompleteHandler handler) {
        if (handler != null && !downloadCompleteHandlers.contains(handler)) {
            downloadCompleteHandlers.add(handler);
        }
        return this;
    }

    public List<DownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    public boolean needAutoRefreshUnSuccessTask() {
        return needAutoRefreshUnSuccessTask;
    }

    public Context getContext() {
        return context;
    }

    public DownloadCacheStore getDownloadCache() {
        return downloadCache;
    }

    public IdGenerator getIdGenerator() {
        return idGenerator;
    }

    public ChunkCntCalculator getChunkCntCalculator() {
        return chunkCntCalculator;
    }

    public NotificationClickCallback getNotificationClickCallback() {
        return notificationClickCallback;
    }

    public int getMaxDownloadPoolSize() {
        return maxDownloadPoolSize;
    }

    public IDownloadHttpService getHttpService() {
        return httpService;
    }

    public HeadConnectorFactory getHeadHttpService() {
        return headHttpService;
    }

    public DownloadLaunchHandler getDownloadLaunchHandler() {
        return downloadLaunchHandler;
    }

    public ExecutorService getCPUThreadExecutor() {
        return cpuThreadExecutor;
    }

    public ExecutorService getIOThreadExecutor() {
        return ioThreadExecutor;
    }

    public ExecutorService getMixDefaultDownloadExecutor() {
        return mixDefaultDownloadExecutor;
    }

    public ExecutorService getMixFrequentDownloadExecutor() {
        return mixFrequentDownloadExecutor;
    }

    public ExecutorService getMixApkDownloadExecutor() {
        return mixApkDownloadExecutor;
    }

    public ExecutorService getDBThreadExecutor() {
        return dbThreadExecutor;
    }

    public ExecutorService getChunkThreadExecutor() {
        return chunkThreadExecutor;
    }

    public ExecutorService getOkHttpDispatcherExecutor() {
        return okHttpDispatcherExecutor;
    }

    public DownloadMonitorConfigHolder getMonitorConfig() {
        return monitorConfig;
    }

    public int getWriteBufferSize() {
        return writeBufferSize;
    }

    public ChunkAdjustCalculator getChunkAdjustCalculator() {
        return chunkAdjustCalculator;
    }

    public boolean isDownloadInMultiProcess() {
        return downloadInMultiProcess;
    }

    public int getDownloadExpSwitch() {
        return downloadExpSwitch;
    }

    public ExtraConfig getDownloadSetting() {
        return downloadSetting;
    }

    public DownloadDns getDownloadDns() {
        return downloadDns;
    }

    public TTNetHandler getTTNetHandler() {
        return ttNetHandler;
    }

    public MonitorListener getDownloadMonitorListener() {
        return downloadMonitorListener;
    }
}
