/*
 * Routes the download operations of the TaskNotifier interface to three backends. A queue manager
 * handles task control, listeners and notification hooks; a cache store holds the saved
 * DownloadInfo and DownloadChunk records; a service API takes newly enqueued tasks and foreground
 * requests. Per-task resumable flags and process status go to the DownloadProcessRouter singleton,
 * and status events fan out to listeners kept by DownloadManager2. Calls that use the manager or
 * the service API return quietly, or return null, false or 0, when that backend is absent. The
 * store's write, delete and several read methods call it without a check, so those need a store.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.depend.ProcessStatusListener;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceApi;
import com.ss.android.socialbase.downloader.downloader.TaskNotifier;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.FeatureSwitch;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.List;

public class DownloadDispatcher implements TaskNotifier {
    /**
     * Running tasks, listeners, notification hooks and per-id throttling; each method that uses it
     * checks it for null first and falls back to a no-op or a null, false or 0 result.
     */
    private final AbstractDownloadManager localManager;
    /**
     * Saved infos and chunks; the list queries and getCurBytes check it for null, while syncs,
     * updates, deletes and chunk reads call it directly.
     */
    private final DownloadCacheStore infoStore;
    /**
     * Receives enqueued tasks and foreground requests; which API it is gets fixed once, in the
     * constructor.
     */
    private final DownloadServiceApi remoteService;
    /**
     * Read only by isServiceConnected, and set from a settings flag rather than from the
     * constructor argument.
     */
    private final boolean multiProcess;

    /**
     * Uses the plain download service API rather than the component one.
     */
    public DownloadDispatcher() {
        this(false);
    }

    public DownloadDispatcher(boolean multiProcess) {
        this.localManager = DownloadManager2.getDownloadQueueManager();
        this.infoStore = DownloadManager2.getDownloadCache();
        // The argument only chooses the service API here: false takes the download service API,
        // true the component service API.
        if (!multiProcess) {
            this.remoteService = DownloadManager2.getDownloadServiceApi();
        } else {
            this.remoteService = DownloadManager2.getComponentServiceApi();
        }
        // The local variable is overwritten with a settings boolean that defaults to false, so the
        // field holds that setting whatever the caller passed.
        multiProcess = DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{57784, 203, 221, 202,
                206, 209, 219, 221, 231, 217, 212, 209, 206, 221}), false);
        this.multiProcess = multiProcess;

    }

    @Override
    public void startService() {

    }

    @Override
    public void tryDownload(DownloadTask task) {
        if (remoteService != null) {
            remoteService.enqueueTask(task);
        } else {
            if (task != null) {
                // With no service API the task does not run; a BaseException with code 1003 goes
                // to the task's monitor, along with the info's status, or 0 when the task has no
                // info. A null task is dropped silently.
                DownloadMonitor.reportToMonitorDepend(task.getMonitorDepend(), task.getDownloadInfo(), new BaseException(1003, decrypt_string.decrypt(new int[]{18299, 31, 20, 12, 21, 23, 20, 26, 31, 40, 30, 9, 13, 18, 24, 30, 51, 26, 21, 31, 23, 30, 9, 91, 18, 8, 91, 21, 14, 23, 23})), task.getDownloadInfo() != null ? task.getDownloadInfo().getStatus() : 0);
            }
        }
    }


    @Override
    public void pause(int id) {
        if (localManager != null) {
            localManager.pauseDownload(id);
        }
    }

    @Override
    public void cancel(int id, boolean needRemoveTaskRecord) {
        if (localManager != null) {
            localManager.cancelDownload(id, needRemoveTaskRecord);
        }
    }

    @Override
    public boolean isDownloading(int id) {
        if (localManager != null) {
            return localManager.hasTask(id);
        }
        return false;
    }

    @Override
    public void resume(int id) {
        if (localManager != null) {
            localManager.resumeDownload(id);
        }
    }

    @Override
    public void restart(int failedId) {
        if (localManager != null) {
            localManager.restartFailedTask(failedId);
        }
    }

    @Override
    public void pauseAll() {
        if (localManager != null) {
            localManager.pauseAll();
        }
    }

    @Override
    public List<DownloadInfo> getUnCompletedDownloadInfos(String tag) {
        if (infoStore != null) {
            return infoStore.getUnfinishedDownloadInfos(tag);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        if (infoStore != null) {
            return infoStore.getAllDownloadInfos();
        }

        return null;
    }

    @Override
    public void restartFailedTasks(List<String> params) {
        if (localManager != null) {
            localManager.resumeAutoMimeTasks(params);
        }
    }

    @Override
    public void restartUnsuccessTasks(List<String> params) {
        if (localManager != null) {
            localManager.resumeReserveWifiTasks(params);
        }
    }

    @Override
    public void syncDownloadInfo(DownloadInfo downloadInfo) {
        // Goes through the same store method as updateDownloadInfo and saveDownloadInfo, but drops
        // its boolean result.
        infoStore.updateDownloadInfo(downloadInfo);
    }

    @Override
    public void syncDownloadChunks(int id, List<DownloadChunk> chunks) {
        infoStore.syncDownloadChunks(id, chunks);
    }

    @Override
    public long getCurBytes(int downloadId) {
        if (null == infoStore) {
            return 0;
        }
        DownloadInfo info = infoStore.getDownloadInfo(downloadId);
        if (info == null) {
            return 0;
        }
        // A chunk count of 0 or 1 means the info's own counter is the whole progress.
        if (info.getChunkCount() <= 1) {
            return info.getCurBytes();
        }
        List<DownloadChunk> chunkList = infoStore.getDownloadChunks(downloadId);
        // For several chunks the stored list must match the count exactly; with a count of 3 and
        // only 2 stored chunks the result is 0, not a partial total.
        if (chunkList == null || chunkList.size() != info.getChunkCount()) {
            return 0;
        } else {
            return NetworkUtils.getCurBytes(chunkList);
        }
    }

    @Override
    public int getStatus(int id) {
        DownloadInfo info;
        if (localManager == null) {
            return 0;
        }
        info = localManager.getDownloadInfo(id);
        if (info == null) {
            return 0;
        }
        return info.getStatus();
    }

    @Override
    public int getDownloadId(String key, String uniqIdentifier) {
        // getDownloadInfo(String, String) derives the id in the same way, so both accept the same
        // pair of strings.
        return DownloadManager2.computeDownloadId(key, uniqIdentifier);
    }

    @Override
    public boolean isTaskActive(int id) {
        if (localManager != null) {
            return localManager.hasTaskRecord(id);
        }
        return false;
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        if (localManager != null) {
            return localManager.getDownloadInfo(id);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList(String url) {
        if (localManager != null) {
            return localManager.getInfosByUrl(url);
        }
        return null;
    }

    @Override
    public List<DownloadChunk> getDownloadChunk(int downloadId) {
        return infoStore.getDownloadChunks(downloadId);
    }

    @Override
    public DownloadInfo getDownloadInfo(String name, String path) {
        // Turns the pair into an id the way getDownloadId does, then looks it up through the
        // manager, not the store.
        int id = DownloadManager2.computeDownloadId(name, path);
        return getDownloadInfo(id);
    }

    @Override
    public List<DownloadInfo> getSuccessedDownloadInfos(String path) {
        if (infoStore != null) {
            // The argument is used as the group key of the store query.
            return infoStore.getDownloadInfosByGroup(path);
        }
        return null;
    }

    @Override
    public void clearDownloadData(int id) {
        // Always removes the task record along with the data.
        deleteDownload(id, true);
    }

    /**
     * Goes to the manager's deleteDownload; updateLocal uses removeDownload instead, and
     * isPausedOnWifi picks between the two.
     */
    public void deleteDownload(int id, boolean needRemoveTaskRecord) {
        if (localManager != null) {
            localManager.deleteDownload(id, needRemoveTaskRecord);
        }
    }

    public void updateLocal(int id, boolean needRemoveTaskRecord) {
        if (localManager != null) {
            localManager.removeDownload(id, needRemoveTaskRecord);
        }
    }

    public void forceIgnoreRecommendSize(int id) {
        if (localManager != null) {
            localManager.forceIgnoreRecommendSize(id);
        }
    }

    @Override
    public void addDownloadListener(int id, int listenerHashCode, IDownloadListener listener, ListenerType listenerType, boolean isUiThreadListener) {
        if (localManager != null) {
            localManager.addDownloadListener(id, listenerHashCode, listener, listenerType, isUiThreadListener);
        }
    }

    @Override
    public void addDownloadListener(int id, int listenerHashCode, IDownloadListener listener, ListenerType listenerType, boolean isUiThreadListener, boolean isForegroundEnqueue) {
        if (localManager != null) {
            localManager.addDownloadListenerInternal(id, listenerHashCode, listener, listenerType, isUiThreadListener, isForegroundEnqueue);
        }
    }

    @Override
    public void removeDownloadListener(int id, int listenerHashCode, IDownloadListener listener, ListenerType listenerType, boolean isUiThreadListener) {
        if (localManager != null) {
            localManager.removeDownloadListener(id, listenerHashCode, listener, listenerType, isUiThreadListener);
        }

    }

    /**
     * Returns what NetworkUtils.isDownloadedFileMissing reports for the info's status, save path
     * and name, and clears the task together with its record when that is true.
     */
    public boolean isPausedOnWifi(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        boolean pausedOnWifi = NetworkUtils.isDownloadedFileMissing(info.getStatus(), info.getSavePath(), info.getName());
        if (pausedOnWifi) {
            boolean useAsyncHandleStatusChanged = FeatureSwitch.isEnabled(33554432);
            // With the feature switch on, the task is removed through deleteDownload; with it off,
            // through updateLocal.
            if (useAsyncHandleStatusChanged) {
                deleteDownload(info.getId(), true);
            } else {
                updateLocal(info.getId(), true);
            }
        }
        return pausedOnWifi;
    }


    @Override
    public void startForeground(int notifyId, Notification notification) {
        if (remoteService != null) {
            // Does nothing without a service API; the id and notification are forwarded unchanged.
            remoteService.startForeground2(notifyId, notification);
        }
    }

    @Override
    public void stopForeground(boolean needHideNotification, boolean needRemoveTaskRecord) {
        if (remoteService != null) {
            // Only needRemoveTaskRecord reaches the service's stopForeground2.
            remoteService.stopForeground2(needRemoveTaskRecord);
        }
    }

    @Override
    public boolean isServiceForeground() {
        if (remoteService != null) {
            return remoteService.isForeground();
        }

        return false;
    }

    @Override
    public void setThrottleNetSpeed(int id, long throttleSpeed) {
        if (localManager != null) {
            // The speed limit is kept per download id by the manager.
            localManager.setThrottleNetSpeed(id, throttleSpeed);
        }
    }

    @Override
    public boolean isDownloadServiceAlive() {
        return DownloadManager2.isDownloadServiceAlive();
    }

    @Override
    public List<DownloadInfo> getFailedDownloadInfos(String name) {
        if (infoStore != null) {
            return infoStore.getFailedDownloadInfos(name);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadingDownloadInfos(String mimeType) {
        if (localManager != null) {
            // Despite the argument name, the manager filters by MIME type.
            return localManager.getInfosByMimeType(mimeType);
        }
        return null;
    }


    @Override
    public boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        // updateDownloadInfo and saveDownloadInfo both go through the store's updateDownloadInfo
        // and return its result.
        return infoStore.updateDownloadInfo(downloadInfo);
    }

    @Override
    public boolean saveDownloadInfo(DownloadInfo downloadInfo) {
        return infoStore.updateDownloadInfo(downloadInfo);
    }

    @Override
    public void updateDownloadChunks(int downloadId, List<DownloadChunk> chunks) {
        // Uses the store's putDownloadChunks, whereas syncDownloadChunks goes through the store's
        // sync method.
        infoStore.putDownloadChunks(downloadId, chunks);
    }

    /**
     * Resumable state and retry counts live in the DownloadProcessRouter singleton, not in infoStore.
     */
    @Override
    public void setTaskFlag(int downloadId, boolean isChunkDownloadable) {
        DownloadProcessRouter.getInstance().setResumable(downloadId, isChunkDownloadable);
    }

    @Override
    public boolean canResume(int id) {
        // Reads the flag written by setTaskFlag, which IndependentServiceClient.onTaskRemoved also
        // sets to true before starting a task locally.
        return DownloadProcessRouter.getInstance().isResumable(id);
    }

    @Override
    public void addDownloadChunk(DownloadChunk chunk) {
        infoStore.addDownloadChunk(chunk);
    }

    @Override
    public void updateChunkCursor(int downloadId, int chunkIndex, long counter) {
        infoStore.updateChunkCursor(downloadId, chunkIndex, counter);
    }

    @Override
    public void updateSubChunkOffset(int downloadId, int chunkIndex, int offset, long increaseBytes) {
        infoStore.updateSubChunkOffset(downloadId, chunkIndex, offset, increaseBytes);
    }

    @Override
    public void updateSubChunkRetryCount(int id, int chunkIndex, int segmentIndex, int min) {
        infoStore.updateSubChunkRetryCount(id, chunkIndex, segmentIndex, min);
    }

    @Override
    public boolean isCacheSynced() {
        // True once the store reports that it has been initialized.
        return infoStore.isInitialized();
    }

    @Override
    public boolean isServiceConnected() {
        // Needs the settings flag held in multiProcess and a service that reports itself running;
        // IndependentServiceClient sets running when its remote stub connects and clears it on
        // disconnect or stop.
        return multiProcess && (remoteService != null && remoteService.isRunning());
    }


    @Override
    public void setStatusListener(ProcessStatusListener listener) {
        // Listeners are kept by DownloadManager2; sendProcessEvent reads them back from there.
        DownloadManager2.addTaskListener(listener);
    }

    @Override
    public void sendProcessEvent(int downloadId, int status) {
        // Each non-null listener receives the id and status in list order; a null list means no
        // listener is told.
        if (DownloadManager2.getDownloadTaskListeners() != null) {
            for (ProcessStatusListener listener : DownloadManager2.getDownloadTaskListeners()) {
                if (listener != null) {
                    listener.onStatusChanged(downloadId, status);
                }
            }
        }
    }

    @Override
    public void tryDownloadDirectly(DownloadTask task) {
        if (remoteService != null) {
            // Hands the task to the service's onTaskRemoved; IndependentServiceClient then marks
            // it resumable and starts it on the local queue manager instead of enqueuing it
            // remotely.
            remoteService.onTaskRemoved(task);
        }
    }


    @Override
    public int getProcessStatus(int downloadId) {
        // Returns what updateTaskState last stored for this id.
        return DownloadProcessRouter.getInstance().getProcessStatus(downloadId);
    }

    public boolean startRetryDelayTask(int id) {
        if (localManager != null) {
            // false also covers the case where no manager exists.
            return localManager.startRetryDelayTask(id);
        }

        return false;
    }

    @Override
    public void setNotificationListener(int downloadId, DownloadNotificationListener listener) {
        if (localManager != null) {
            localManager.setNotificationListener(downloadId, listener);
        }
    }

    @Override
    public DownloadNotificationListener getNotificationListener(int downloadId) {
        if (localManager != null) {
            return localManager.getNotificationEventListener(downloadId);
        }
        return null;
    }

    @Override
    public NotificationClickCallback getNotificationClickCallback(int downloadId) {
        NotificationClickCallback callback = null;
        if (localManager != null) {
            callback = localManager.getNotificationClickCallback(downloadId);
        }
        // A callback registered for this download wins over the global one from DownloadManager2.
        if (callback != null) {
            return callback;
        }
        return DownloadManager2.getNotificationClickCallback();
    }

    @Override
    public IDownloadFileUriProvider getFileUriProvider(int downloadId) {
        if (localManager != null) {
            return localManager.getFileUriProvider(downloadId);
        }
        return null;
    }

    @Override
    public boolean deleteDownloadTaskData(int id) {
        // Calls the store directly, with no null check, like the other delete methods below.
        return infoStore.deleteDownloadTaskData(id);
    }

    /** Notes whether the download process handles the download (see DownloadProcessRouter.getProcessStatus). */
    @Override
    public void updateTaskState(int downloadId, boolean independent) {
        DownloadProcessRouter.getInstance().setProcessStatus(downloadId, independent);
    }

    @Override
    public void clearData() {
        // Clears the store as a whole, not one download.
        infoStore.clearData();
    }

    @Override
    public boolean deleteDownloadInfo(int id) {
        return infoStore.deleteDownloadInfo(id);
    }

    @Override
    public void deleteDownloadChunks(int id) {
        infoStore.deleteDownloadChunks(id);
    }


    public void setLogLevel(int level) {
        // Sets the level of Logger2 in this process only; IndependentServiceClient.setLogLevel
        // passes a level on to the remote service.
        Logger2.setLevel(level);
    }

}
