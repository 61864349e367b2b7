package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.depend.ProcessStatusListener;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

/**
 * Where download work and records are handled: DownloadDispatcher in this process, or
 * IndependentProcessDownloaderProxy, which hands it to the download process. DownloadProcessRouter
 * picks one.
 */
public interface TaskNotifier {
    void pause(int downloadId);
    void cancel(int downloadId, boolean isDelete);
    boolean isDownloading(int downloadId);
    void resume(int downloadId);
    void restart(int downloadId);
    void pauseAll();
    long getCurBytes(int id);
    int getStatus(int id);
    boolean canResume(int downloadId);
    DownloadInfo getDownloadInfo(int downloadId);
    List<DownloadInfo> getDownloadInfoList(String url);
    List<DownloadChunk> getDownloadChunk(int id);
    int getDownloadId(String url, String path);
    DownloadInfo getDownloadInfo(String url, String path);
    List<DownloadInfo> getFailedDownloadInfos(String name);
    List<DownloadInfo> getSuccessedDownloadInfos(String url);
    List<DownloadInfo> getAllDownloadInfo();
    void restartFailedTasks(List<String> taskIds);
    void restartUnsuccessTasks(List<String> taskIds);
    void setTaskFlag(int downloadId, boolean isPause);
    void clearDownloadData(int downloadId);
    void removeDownloadListener(int downloadId, int id, IDownloadListener downloadListener, ListenerType listenerType, boolean isUpdateListener);
    void addDownloadListener(int downloadId, int id, IDownloadListener downloadListener, ListenerType listenerType, boolean isUpdateListener, boolean isBackThread);
    void addDownloadListener(int downloadId, int id, IDownloadListener downloadListener, ListenerType listenerType, boolean isUpdateListener);
    boolean updateDownloadInfo(DownloadInfo downloadInfo);
    void startForeground(int downloadId, Notification notification);
    void stopForeground(boolean isServiceForeground, boolean isServiceForce);
    boolean isServiceForeground();
    boolean isDownloadServiceAlive();
    List<DownloadInfo> getUnCompletedDownloadInfos(String url);
    List<DownloadInfo> getDownloadingDownloadInfos(String url);
    void tryDownload(DownloadTask downloadTask);
    void tryDownloadDirectly(DownloadTask downloadTask);
    boolean isTaskActive(int downloadId);
    void startService();
    boolean isCacheSynced();
    void updateDownloadChunks(int downloadId, List<DownloadChunk> chunkList);
    void updateTaskState(int downloadId, boolean isPause);
    int getProcessStatus(int downloadId);
    void addDownloadChunk(DownloadChunk downloadChunk);
    boolean saveDownloadInfo(DownloadInfo downloadInfo);
    boolean deleteDownloadInfo(int downloadId);
    void deleteDownloadChunks(int downloadId);
    void updateChunkCursor(int downloadId, int chunkIndex, long startOffset);
    void updateSubChunkOffset(int downloadId, int chunkIndex, int hostIndex, long offset);
    void updateSubChunkRetryCount(int downloadId, int chunkIndex, int hostIndex, int retryCount);
    boolean deleteDownloadTaskData(int downloadId);
    void clearData();
    void syncDownloadChunks(int downloadId, List<DownloadChunk> chunkList);
    boolean isServiceConnected();
    void setStatusListener(ProcessStatusListener listener);
    void sendProcessEvent(int downloadId, int status);
    DownloadNotificationListener getNotificationListener(int downloadId);
    NotificationClickCallback getNotificationClickCallback(int downloadId);
    void setNotificationListener(int downloadId, DownloadNotificationListener notificationListener);
    IDownloadFileUriProvider getFileUriProvider(int downloadId);
    void setThrottleNetSpeed(int downloadId, long addBytes);
    void syncDownloadInfo(DownloadInfo downloadInfo);
}
