/*
 * Lazily created singleton facade over the download library. The first getInstance call
 * initializes DownloadGlobals with its context and loads cached download models from storage. It
 * also configures AppConfig with dialog, listener and result handlers and registers one
 * DownloadStatusMonitor as both event handler and cache-sync listener. Afterwards start, bind,
 * release, enable and click requests are forwarded to DownloadTaskManager inside ThreadPoolManager
 * tasks, while lookups such as findDownloadInfo and getDownloadInfo run on the caller's thread.
 * Config lookups prefer a per-source DownloadConfigStore and fall back to the single
 * DownloadConfig2.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.DownloadConfig;
import com.ss.android.download.api.config.DownloadConfigStore;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.listener.DownloadEventListener;
import com.ss.android.downloadad.api.AdDownloadController;
import com.ss.android.downloadad.api.DownloadActionApi;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadTaskBase;
import com.ss.android.downloadlib.addownload.DownloadStatusReporter;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.events.AppDownloadListener;
import com.ss.android.downloadlib.events.DialogFactory;
import com.ss.android.downloadlib.events.DownloadEventHandler;
import com.ss.android.downloadlib.events.DownloadStatusMonitor;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Entry point to the download library; most task operations are posted to the ThreadPoolManager pool instead of
 * running on the caller's thread.
 */
public class DownloadFacade {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * facade.
     */
    private static volatile DownloadFacade instance;

    private final DownloadTaskManager taskManager;

    private final DownloadConfig downloadConfig;

    private final AdDownloadController adController;

    /**
     * Filled on the first getAdApi call.
     */
    private DownloadActionApi adApi;

    /**
     * Set at construction and by updateLastUpdateTime; nothing else in this class changes it.
     */
    private long lastUpdateTime;

    /**
     * init runs before adController is assigned, and only the context from the first getInstance
     * call is ever used.
     */
    private DownloadFacade(Context context) {
        taskManager = DownloadTaskManager.getInstance();
        downloadConfig = new DownloadConfig2();
        lastUpdateTime = System.currentTimeMillis();
        init(context);
        adController = AdDownloadController2.getInstance();
    }

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static DownloadFacade getInstance(final Context context) {
        if (instance == null) {
            synchronized (DownloadFacade.class) {
                if (instance == null) {
                    instance = new DownloadFacade(context);
                }
            }
        }
        return instance;
    }

    /**
     * DownloadGlobals.init must run first because every following step reads
     * DownloadGlobals.getContext(). The model cache is loaded before any task work can be posted.
     */
    private void init(Context context) {
        DownloadGlobals.init(context);
        Downloader.getInstance(DownloadGlobals.getContext());
        DownloadModelManager.getInstance().loadFromStorage();
        AppConfig.getInstance().initLegacy(
                DownloadGlobals.getContext(),
                decrypt_string.decrypt(new int[]{1319,74,78,84,68,120,68,72,73,65,78,64}),
                new DialogFactory(),
                new AppDownloadListener(context),
                new DownloadResultHandler());
        // One monitor object serves both as AppConfig's event handler and as the downloader's
        // cache-sync listener.
        DownloadStatusMonitor downloadStatusMonitor = new DownloadStatusMonitor();
        AppConfig.getInstance().setEventHandler(downloadStatusMonitor);
        Downloader.getInstance(context).registerDownloadCacheSyncListener(downloadStatusMonitor);
        AppConfig.getInstance().setReserveWifiListener(new DownloadStatusReporter());
        DownloadManager2.setDownloadEventHandler(new DownloadEventHandler());
    }

    public DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    /**
     * The store is consulted only when DownloadConfigManager has one and it reports a config for
     * from. Example: with no store, or a store lacking that key, the shared DownloadConfig2 is
     * returned.
     */
    public DownloadConfig getDownloadConfig(String from) {
        DownloadConfigStore configStore = DownloadConfigManager.getInstance().getConfigStore();
        if (configStore != null && configStore.hasConfig(from)) {
            return configStore.getConfig(from);
        }
        return downloadConfig;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void updateLastUpdateTime() {
        lastUpdateTime = System.currentTimeMillis();
    }

    public AdDownloadController getAdController() {
        return adController;
    }

    public DownloadActionApi getAdApi() {
        if (adApi == null) {
            adApi = DownloadActionHandler.getInstance();
        }
        return adApi;
    }

    private DownloadTaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * Returns as soon as the work is queued; the task manager call runs later on a ThreadPoolManager
     * thread.
     */
    public void startDownload(final Context context, final int sdkMonitorScene, final DownloadStatusChangeListener listener, final DownloadModel model) {
        ThreadPoolManager.getInstance().executeLight(new Runnable() {
            @Override
            public void run() {
                getTaskManager().startDownload(context, sdkMonitorScene, listener, model);
            }
        });
    }

    /**
     * Arguments are captured by the posted Runnable, and the listeners are bound later on a pool
     * thread, so they may not be attached yet when this returns.
     */
    public void bindListeners(final String from, final long downloadId, final int sdkMonitorScene, final DownloadEventConfig eventConfig, final DownloadController controller, final OnItemClickListener itemDownloadListener, final IDownloadButtonClickListener buttonClickListener) {
        ThreadPoolManager.getInstance().executeLight(new Runnable() {
            @Override
            public void run() {
                getTaskManager().bindListeners(from, downloadId, sdkMonitorScene, eventConfig, controller, itemDownloadListener, buttonClickListener);
            }
        });
    }

    public void bindEventConfig(final String from, final long downloadId, final int sdkMonitorScene, final DownloadEventConfig eventConfig, final DownloadController controller) {
        ThreadPoolManager.getInstance().executeLight(new Runnable() {
            @Override
            public void run() {
                getTaskManager().bindEventConfig(from, downloadId, sdkMonitorScene, eventConfig, controller);
            }
        });
    }

    public void bindButtonListener(final String from, final long downloadId, final int sdkMonitorScene, final DownloadEventConfig eventConfig, final DownloadController controller, final IDownloadButtonClickListener itemDownloadListener) {
        ThreadPoolManager.getInstance().executeLight(new Runnable() {
            @Override
            public void run() {
                getTaskManager().bindButtonListener(from, downloadId, sdkMonitorScene, eventConfig, controller, itemDownloadListener);
            }
        });
    }

    /**
     * Takes an int id, unlike the long ids the bind methods take.
     */
    public void releaseTask(final String from, final int downloadId) {
        ThreadPoolManager.getInstance().executeLight(new Runnable() {
            @Override
            public void run() {
                getTaskManager().releaseTask(from, downloadId);
            }
        });
    }

    public void setTaskEnabled(final String from, final boolean enabled) {
        ThreadPoolManager.getInstance().executeLight(new Runnable() {
            @Override
            public void run() {
                getTaskManager().setTaskEnabled(from, enabled);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, unlike the neighbouring task operations.
     */
    public void addDownloadListener(DownloadEventListener listener) {
        getTaskManager().addDownloadListener(listener);
    }

    public String getDefaultName() {
        return DownloadGlobals.getDefaultName();
    }

    public void clearDownloadCaches() {
        ThreadPoolManager.getInstance().clearDownloadCaches();
    }

    /**
     * A null or empty package name returns null without querying AppConfig.
     */
    public DownloadInfo findDownloadInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return AppConfig.getInstance().findDownloadInfo(DownloadGlobals.getContext(), packageName);
    }

    /**
     * A click on the download of this URL (the download dialog's confirm): the configs are bound to
     * its task, then the task handles the click as clickType.
     */
    public void handleDownloadAction(final String url, final long downloadId, final int clickType, final DownloadEventConfig eventConfig, final DownloadController controller, final IDownloadButtonClickListener listener) {
        ThreadPoolManager.getInstance().executeLight(new Runnable() {
            @Override
            public void run() {
                // The url is used as the from key for both binding and lookup, so the lookup finds
                // the task the bind just used. The monitor scene is fixed at 0, and if no task is
                // registered under url the click is dropped.
                getTaskManager().bindButtonListener(url, downloadId, 0, eventConfig, controller, listener);
                DownloadTaskBase task = getTaskManager().getDownloadTask(url);
                if (task != null) {
                    task.handleClick(clickType);
                }
            }
        });
    }

    /**
     * Only an empty savePath combined with searchNullPath true takes the fallback, which treats
     * url as a package name. Example: ("u", null, true) calls findDownloadInfo("u"), while ("u",
     * null, false) calls Downloader.getDownloadInfo("u", null).
     */
    public DownloadInfo getDownloadInfo(String url, String savePath, boolean searchNullPath) {
        if (TextUtils.isEmpty(savePath) && searchNullPath) {
            return findDownloadInfo(url);
        } else {
            return Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(url, savePath);
        }
    }
}
