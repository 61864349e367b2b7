package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.IDownloadEventListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadTaskService;
import com.ss.android.socialbase.downloader.depend.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.depend.IUriResolver;
import com.ss.android.socialbase.downloader.depend.ProcessStatusListener;
import com.ss.android.socialbase.downloader.downloader.IDownloadService;
import com.ss.android.socialbase.downloader.downloader.TaskNotifier;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.sqlutil.AidlConverter;

import android.os.RemoteException;

import java.util.List;

/**
 * The download process's side of IDownloadService: each call is done by this process's
 * TaskNotifier (setLogLevel by its Logger2). The transaction names are those
 * IndependentProcessDownloaderProxy uses for each TaskNotifier call (e.g. getDownloadSize for
 * getCurBytes, cancelUrls for restartFailedTasks).
 * Callbacks to the host process (listeners, click callback, file Uri provider) come back as
 * Binders; the host's depend and monitor depend stay in the host.
 */
public class IndependentDownloadBinder extends IDownloadService.DownloadServiceStub {

    private static TaskNotifier local() {
        return DownloadProcessRouter.getTaskNotifier(false);
    }

    /** The task the host process handed over, rebuilt here with its listeners and callbacks. */
    private static DownloadTask toDownloadTask(com.ss.android.socialbase.downloader.model.IRemoteDownloadService aidlTask)
            throws RemoteException {
        DownloadTask task = new DownloadTask(aidlTask.getDownloadInfo());
        for (ListenerType type : ListenerType.values()) {
            int count = aidlTask.getTaskStatus(type.ordinal());
            for (int i = 0; i < count; i++) {
                IDownloadListener listener = aidlTask.getTaskByGroup(type.ordinal(), i);
                if (listener != null) {
                    task.addDownloadListener(listener.hashCode(), listener, type, type != ListenerType.MAIN);
                }
            }
        }
        task.notificationEventListener(AidlConverter.toNotificationListener(aidlTask.getRetryPolicy()));
        task.notificationClickCallback(AidlConverter.toNotificationClickCallback(aidlTask.getSettings()));
        task.fileUriProvider(AidlConverter.toFileUriProvider(aidlTask.getConfigurator()));
        return task;
    }

    @Override
    public void registerDownloadCallback(com.ss.android.socialbase.downloader.model.IRemoteDownloadService aidlTask)
            throws RemoteException {
        if (aidlTask != null) {
            local().tryDownload(toDownloadTask(aidlTask));
        }
    }

    @Override
    public void addChunk(DownloadChunk downloadChunk) {
        local().addDownloadChunk(downloadChunk);
    }

    @Override
    public boolean addDownloadInfo(DownloadInfo downloadInfo) {
        return local().updateDownloadInfo(downloadInfo);
    }

    @Override
    public void addChunks(int id, List<DownloadChunk> list) {
        local().syncDownloadChunks(id, list);
    }

    @Override
    public void bindListener(int id, int sourceId, IDownloadListener listener, int type, boolean isSub) {
        local().addDownloadListener(id, sourceId, listener, ListenerType.values()[type], isSub);
    }

    @Override
    public void bindListenerWithFlag(int id, int sourceId, IDownloadListener listener, int type, boolean isSub, boolean flag) {
        local().addDownloadListener(id, sourceId, listener, ListenerType.values()[type], isSub, flag);
    }

    @Override
    public void unbindListener(int id, int sourceId, IDownloadListener listener, int type, boolean isSub) {
        local().removeDownloadListener(id, sourceId, listener, ListenerType.values()[type], isSub);
    }

    @Override
    public void cancel(int id) {
        local().cancel(id, true);
    }

    @Override
    public void cancelAll() {
        local().clearData();
    }

    @Override
    public void cancelUrls(List<String> list) {
        local().restartFailedTasks(list);
    }

    @Override
    public void pauseUrls(List<String> list) {
        local().restartUnsuccessTasks(list);
    }

    @Override
    public void deleteDownloadInfo(int id) {
        local().deleteDownloadChunks(id);
    }

    @Override
    public IDownloadTaskService getDownloadCallback(int id) {
        return AidlConverter.toAidlNotificationClickCallback(local().getNotificationClickCallback(id));
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        return local().getAllDownloadInfo();
    }

    @Override
    public List<DownloadChunk> getChunks(int id) {
        return local().getDownloadChunk(id);
    }

    @Override
    public DownloadInfo getDownloadInfoById(int id) {
        return local().getDownloadInfo(id);
    }

    @Override
    public DownloadInfo getDownloadInfoByNameAndPath(String url, String path) {
        return local().getDownloadInfo(url, path);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByMimeType(String mimeType) {
        return local().getDownloadingDownloadInfos(mimeType);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByName(String mimeType) {
        return local().getFailedDownloadInfos(mimeType);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByPath(String mimeType) {
        return local().getSuccessedDownloadInfos(mimeType);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByTag(String mimeType) {
        return local().getUnCompletedDownloadInfos(mimeType);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByUrl(String url) {
        return local().getDownloadInfoList(url);
    }

    @Override
    public IRemoteDownloadService getDownloadListener(int id) {
        return AidlConverter.toAidlNotificationListener(local().getNotificationListener(id));
    }

    @Override
    public long getDownloadSize(int id) {
        return local().getCurBytes(id);
    }

    @Override
    public IUriResolver getNotificationHandler(int id) {
        return AidlConverter.toAidlFileUriProvider(local().getFileUriProvider(id));
    }

    @Override
    public int getRetryCount(int id) {
        return local().getProcessStatus(id);
    }

    @Override
    public int getStatus(int id) {
        return local().getStatus(id);
    }

    @Override
    public int getStatusByNameAndPath(String url, String path) {
        return local().getDownloadId(url, path);
    }

    @Override
    public boolean hasRunningTask() {
        return local().isDownloadServiceAlive();
    }

    @Override
    public boolean isCompleted(int id) {
        return local().isTaskActive(id);
    }

    @Override
    public boolean isDeleted(int id) {
        return local().deleteDownloadInfo(id);
    }

    @Override
    public boolean isDownloadInfoExists(DownloadInfo downloadInfo) {
        return local().saveDownloadInfo(downloadInfo);
    }

    @Override
    public boolean isDownloading(int id) {
        return local().isDownloading(id);
    }

    @Override
    public boolean isFinished(int id) {
        return local().deleteDownloadTaskData(id);
    }

    @Override
    public boolean isIdle() {
        return local().isCacheSynced();
    }

    @Override
    public boolean isPaused(int id) {
        return local().canResume(id);
    }

    @Override
    public boolean isServiceForeground() {
        return local().isServiceForeground();
    }

    @Override
    public void pause(int id) {
        local().pause(id);
    }

    @Override
    public void pauseAll() {
        local().pauseAll();
    }

    @Override
    public void registerDownloadEventListener(final IDownloadEventListener listener) {
        local().setStatusListener(listener == null ? null : new ProcessStatusListener() {
            @Override
            public void onStatusChanged(int downloadId, int status) {
                try {
                    listener.onStatusChanged(downloadId, status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void restart(int id) {
        local().restart(id);
    }

    @Override
    public void resume(int id) {
        local().resume(id);
    }

    @Override
    public void setAllowRetry(int id, boolean independent) {
        local().updateTaskState(id, independent);
    }

    @Override
    public void setDownloadEnabled(int id, boolean enabled) {
        local().setTaskFlag(id, enabled);
    }

    @Override
    public void setDownloadListener(int id, IRemoteDownloadService listener) {
        local().setNotificationListener(id, AidlConverter.toNotificationListener(listener));
    }

    @Override
    public void setDownloadResumable(int id, boolean resumable) {
        local().setTaskFlag(id, resumable);
    }

    @Override
    public void setLogLevel(int level) {
        Logger2.setLevel(level);
    }

    @Override
    public void setMultiThreadEnabled(int id, boolean independent) {
        local().updateTaskState(id, independent);
    }

    @Override
    public void setNotificationEnabled(boolean removeNotification) {
        local().stopForeground(removeNotification, true);
    }

    @Override
    public void setTotalBytes(int id, long throttleSpeed) {
        local().setThrottleNetSpeed(id, throttleSpeed);
    }

    @Override
    public void showNotification(int id, Notification notification) {
        local().startForeground(id, notification);
    }

    @Override
    public void stop(int id) {
        local().clearDownloadData(id);
    }

    @Override
    public void updateChunkBytes(int id, int chunkIndex, long offset) {
        local().updateChunkCursor(id, chunkIndex, offset);
    }

    @Override
    public void updateChunkOffset(int id, int chunkIndex, int hostIndex, long offset) {
        local().updateSubChunkOffset(id, chunkIndex, hostIndex, offset);
    }

    @Override
    public void updateChunks(int id, List<DownloadChunk> list) {
        local().updateDownloadChunks(id, list);
    }

    @Override
    public void updateSegment(int id, int chunkIndex, int hostIndex, int retryCount) {
        local().updateSubChunkRetryCount(id, chunkIndex, hostIndex, retryCount);
    }

    @Override
    public void updateStatus(int id, int status) {
        local().sendProcessEvent(id, status);
    }
}
