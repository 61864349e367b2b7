package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadCacheListener;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloader's public entry: sets the engine up (initOrCover), builds tasks (with) and acts on
 * downloads by id, through the TaskNotifier of the process that handles each.
 */
public class Downloader {
    private static volatile Downloader instance;
    private volatile String globalSaveDir;

    private Downloader() {
    }

    /** Sets the engine up from the builder the first time; later calls only apply it again when cover is set. */
    public static synchronized void initOrCover(DownloaderBuilder builder, boolean cover) {
        if (!DownloadManager2.isInitialized()) {
            DownloadManager2.init(builder);
        } else if (cover) {
            DownloadManager2.applyBuilder(builder);
        }
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    if (!DownloadManager2.isInitialized()) {
                        DownloadManager2.init(new DownloaderBuilder(context));
                    }
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    /** A new task to fill in and start with DownloadTask.download(). */
    public static DownloadTask with(Context context) {
        getInstance(context);
        return new DownloadTask();
    }

    private static TaskNotifier notifier(int downloadId) {
        return DownloadProcessRouter.getInstance().getTaskNotifier(downloadId);
    }

    public DownloadInfo getDownloadInfo(int downloadId) {
        return notifier(downloadId).getDownloadInfo(downloadId);
    }

    public DownloadInfo getDownloadInfo(String url, String savePath) {
        int id = DownloadManager2.computeDownloadId(url, savePath);
        return notifier(id).getDownloadInfo(id);
    }

    public List<DownloadInfo> getDownloadInfoList(String url) {
        List<DownloadInfo> result = new ArrayList<>();
        addAll(result, DownloadProcessRouter.getTaskNotifier(false).getDownloadInfoList(url));
        if (DownloadManager2.isDownloadInMultiProcess()) {
            addAll(result, DownloadProcessRouter.getTaskNotifier(true).getDownloadInfoList(url));
        }
        return result;
    }

    private static void addAll(List<DownloadInfo> target, List<DownloadInfo> infos) {
        if (infos != null) {
            for (DownloadInfo info : infos) {
                if (info != null && !target.contains(info)) {
                    target.add(info);
                }
            }
        }
    }

    public boolean isDownloading(int downloadId) {
        return notifier(downloadId).isDownloading(downloadId);
    }

    public int getDownloadId(String url, String savePath) {
        return DownloadManager2.computeDownloadId(url, savePath);
    }

    public boolean canResume(int downloadId) {
        return notifier(downloadId).canResume(downloadId);
    }

    public boolean isDownloadServiceForeground(int downloadId) {
        return notifier(downloadId).isServiceForeground();
    }

    /** The download succeeded but its file is gone from its place. */
    public boolean isDownloadSuccessAndFileNotExist(DownloadInfo info) {
        return info != null && NetworkUtils.isDownloadedFileMissing(info.getStatus(), info.getSavePath(), info.getName());
    }

    /** The listener hears the download's statuses on the main thread; a finished download's end at once. */
    public void setMainThreadListener(int downloadId, IDownloadListener listener) {
        if (listener != null) {
            notifier(downloadId).addDownloadListener(downloadId, listener.hashCode(), listener, ListenerType.MAIN, true);
        }
    }

    /** As setMainThreadListener(id, listener); dispatchIfFinished false leaves a finished download's end untold. */
    public void setMainThreadListener(int downloadId, IDownloadListener listener, boolean dispatchIfFinished) {
        if (listener != null) {
            notifier(downloadId).addDownloadListener(downloadId, listener.hashCode(), listener, ListenerType.MAIN, true,
                    dispatchIfFinished);
        }
    }

    /** Every main-thread listener of the download stops hearing it. */
    public void removeTaskMainListener(int downloadId) {
        notifier(downloadId).removeDownloadListener(downloadId, 0, null, ListenerType.MAIN, true);
    }

    public void setDefaultSavePath(String dir) {
        globalSaveDir = dir;
    }

    /** The directory set with setDefaultSavePath, for downloads that name none. */
    public String getGlobalSaveDir() {
        return globalSaveDir;
    }

    public int getStatus(int downloadId) {
        return notifier(downloadId).getStatus(downloadId);
    }

    public void pause(int downloadId) {
        notifier(downloadId).pause(downloadId);
    }

    public void resume(int downloadId) {
        notifier(downloadId).resume(downloadId);
    }

    public void restart(int downloadId) {
        notifier(downloadId).restart(downloadId);
    }

    public void cancel(int downloadId, boolean deleteFile) {
        notifier(downloadId).cancel(downloadId, deleteFile);
    }

    public void clearDownloadData(int downloadId) {
        notifier(downloadId).clearDownloadData(downloadId);
    }

    public void pauseAll() {
        DownloadProcessRouter.getTaskNotifier(false).pauseAll();
        if (DownloadManager2.isDownloadInMultiProcess()) {
            DownloadProcessRouter.getTaskNotifier(true).pauseAll();
        }
    }

    public void setThrottleNetSpeed(int downloadId, long bytesPerSecond) {
        notifier(downloadId).setThrottleNetSpeed(downloadId, bytesPerSecond);
    }

    /** Restarts the failed downloads of the given MIME types. */
    public void restartAllFailedDownloadTasks(List<String> mimeTypes) {
        DownloadProcessRouter.getTaskNotifier(false).restartFailedTasks(mimeTypes);
        if (DownloadManager2.isDownloadInMultiProcess()) {
            DownloadProcessRouter.getTaskNotifier(true).restartFailedTasks(mimeTypes);
        }
    }

    /** Restarts the downloads of the given MIME types that wait for Wi-Fi. */
    public void restartAllPauseReserveOnWifiDownloadTasks(List<String> mimeTypes) {
        DownloadProcessRouter.getTaskNotifier(false).restartUnsuccessTasks(mimeTypes);
        if (DownloadManager2.isDownloadInMultiProcess()) {
            DownloadProcessRouter.getTaskNotifier(true).restartUnsuccessTasks(mimeTypes);
        }
    }

    public List<DownloadInfo> getSuccessedDownloadInfosWithMimeType(String mimeType) {
        return DownloadProcessRouter.getTaskNotifier(false).getSuccessedDownloadInfos(mimeType);
    }

    public List<DownloadInfo> getUnCompletedDownloadInfosWithMimeType(String mimeType) {
        return DownloadProcessRouter.getTaskNotifier(false).getUnCompletedDownloadInfos(mimeType);
    }

    public List<DownloadInfo> getDownloadingDownloadInfosWithMimeType(String mimeType) {
        return DownloadProcessRouter.getTaskNotifier(false).getDownloadingDownloadInfos(mimeType);
    }

    public DownloadNotificationListener getDownloadNotificationEventListener(int downloadId) {
        return notifier(downloadId).getNotificationListener(downloadId);
    }

    public IDownloadFileUriProvider getDownloadFileUriProvider(int downloadId) {
        return notifier(downloadId).getFileUriProvider(downloadId);
    }

    public ReserveWifiStatusListener getReserveWifiStatusListener() {
        return DownloadManager2.getReserveWifiStatusListener();
    }

    /** The listener hears when the stored downloads are in memory (at once if they already are). */
    public void registerDownloadCacheSyncListener(final DownloadCacheListener listener) {
        if (listener == null) {
            return;
        }
        DownloadManager2.executeIO(new Runnable() {
            @Override
            public void run() {
                listener.onSyncStart();
                DownloadCacheStore cache = DownloadManager2.getDownloadCache();
                cache.ensureInitialized();
                listener.onSyncComplete(cache.getAllDownloadInfos());
            }
        });
    }
}
