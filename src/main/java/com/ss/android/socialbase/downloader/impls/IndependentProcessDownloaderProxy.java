/*
 * Sends download-manager calls either to a download service in another process through a binder
 * interface or, while no binder is held, to a local DownloadDispatcher. The constructor registers
 * this object with the component service API from DownloadManager2. The binder handle is then set
 * in onServiceConnected and cleared in onServiceDisconnected. Queries and stored-data writes fall
 * back to the local dispatcher when disconnected, while control actions such as pause, resume,
 * listener binding and chunk updates are dropped. Every remote call catches RemoteException,
 * prints the trace and, where a result is needed, returns a default such as false, 0, -1 or null
 * instead of trying the local path.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.depend.ProcessStatusListener;
import com.ss.android.socialbase.downloader.downloader.DownloadEvent;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceApi;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.IDownloadService;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.downloader.TaskNotifier;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.sqlutil.AidlConverter;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.List;

/**
 * 跨进程相关的下载接口实现，Service流程
 */
public class IndependentProcessDownloaderProxy implements TaskNotifier, DownloadEvent {

    /**
     * Log tag used by the foreground and notification methods when they report the connection
     * state through Logger2.
     */
    private static final String TAG;

    static {
        TAG = "i";
    }

    /**
     * Volatile so that a binder set or cleared by the connection callbacks is seen by callers on
     * any thread. A null value is the only sign that the remote service is unavailable.
     */
    private volatile IDownloadService remoteDownloader;

    /**
     * Local fallback, created when the proxy is built, so it exists before any connection. It is
     * used only in branches where remoteDownloader is null.
     */
    private TaskNotifier localDownloader = new DownloadDispatcher();

    /**
     * Fetched once when the field is initialised. tryDownload, tryDownloadDirectly and
     * startService go through it whether or not the binder is present.
     */
    private DownloadServiceApi<IndependentProcessDownloadService> serviceManager = DownloadManager2.getComponentServiceApi();

    public IndependentProcessDownloaderProxy() {
        // Registering this object is what makes onServiceConnected and onServiceDisconnected fire.
        // Without it remoteDownloader stays null, so every call takes the local or no-op path.
        serviceManager.setListener(this);
    }

    @Override
    public void pause(int downloadId) {
        // While disconnected the pause is dropped, and nothing is queued for later delivery.
        if (remoteDownloader == null) {
            return;
        }
        try {
            remoteDownloader.pause(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel(int downloadId, boolean isDelete) {
        // The cancel is dropped while disconnected. Only the id is forwarded; isDelete does not
        // cross the binder.
        if (remoteDownloader == null) {
            return;
        }
        try {
            remoteDownloader.cancel(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isDownloading(int downloadId) {
        // Returns false both when disconnected and when the remote call fails, so a caller cannot
        // tell these cases apart from a real "not downloading".
        if (remoteDownloader == null) {
            return false;
        }
        try {
            return remoteDownloader.isDownloading(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void resume(int downloadId) {
        if (remoteDownloader == null) {
            return;
        }
        try {
            remoteDownloader.resume(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restart(int downloadId) {
        if (remoteDownloader == null) {
            return;
        }
        try {
            remoteDownloader.restart(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseAll() {
        if (remoteDownloader == null) {
            return;
        }
        try {
            remoteDownloader.pauseAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getCurBytes(int id) {
        // 0 is returned both for no binder and for a failed call, which reads the same as a
        // download with no bytes yet.
        if (remoteDownloader == null) {
            return 0;
        }
        try {
            return remoteDownloader.getDownloadSize(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getStatus(int id) {
        // Status 0 is the fallback for both the disconnected case and a RemoteException.
        if (remoteDownloader == null) {
            return 0;
        }
        try {
            return remoteDownloader.getStatus(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean canResume(int downloadId) {
        // Gives false while disconnected; otherwise the answer comes from the remote isPaused
        // query.
        if (remoteDownloader == null) {
            return false;
        }
        try {
            return remoteDownloader.isPaused(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public DownloadInfo getDownloadInfo(int downloadId) {
        // Disconnected lookups use the local dispatcher, but a RemoteException returns null rather
        // than retrying locally.
        if (remoteDownloader == null) {
            return localDownloader.getDownloadInfo(downloadId);
        }
        try {
            return remoteDownloader.getDownloadInfoById(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList(String url) {
        // Same pattern as the id lookup: local list when disconnected, remote list when connected,
        // null after a failed remote call.
        if (remoteDownloader == null) {
            return localDownloader.getDownloadInfoList(url);
        }
        try {
            return remoteDownloader.getDownloadInfoListByUrl(url);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadChunk> getDownloadChunk(int id) {
        // Chunk lists follow the same local-or-remote rule. The status listener in
        // onServiceConnected reads chunks through a separate notifier, not through this method.
        if (remoteDownloader == null) {
            return localDownloader.getDownloadChunk(id);
        }
        try {
            return remoteDownloader.getChunks(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getDownloadId(String url, String path) {
        // The id is derived in this process from url and path without the binder, so it works even
        // while disconnected.
        return DownloadManager2.computeDownloadId(url, path);
    }

    @Override
    public DownloadInfo getDownloadInfo(String url, String path) {
        // Reuses getDownloadInfo(int), so this overload gets the same local fallback and
        // null-on-failure behaviour.
        int downloadId = getDownloadId(url, path);
        return getDownloadInfo(downloadId);
    }

    @Override
    public List<DownloadInfo> getFailedDownloadInfos(String name) {
        // Disconnected calls use the local dispatcher's failed list; connected calls ask the
        // remote side by name.
        if (remoteDownloader == null) {
            return localDownloader.getFailedDownloadInfos(name);
        }
        try {
            return remoteDownloader.getDownloadInfoListByName(name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getSuccessedDownloadInfos(String url) {
        // Local result when disconnected; otherwise the remote list queried with the given string,
        // or null if that call throws.
        if (remoteDownloader == null) {
            return localDownloader.getSuccessedDownloadInfos(url);
        }
        try {
            return remoteDownloader.getDownloadInfoListByPath(url);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        // Whole-list query with the same fallback rule; null after a RemoteException, not an empty
        // list.
        if (remoteDownloader == null) {
            return localDownloader.getAllDownloadInfo();
        }
        try {
            return remoteDownloader.getAllDownloadInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void restartFailedTasks(List<String> taskIds) {
        // Write-style operations like this one run against the local dispatcher when no binder is
        // held, instead of being dropped.
        if (remoteDownloader == null) {
            localDownloader.restartFailedTasks(taskIds);
        } else {
            try {
                remoteDownloader.cancelUrls(taskIds);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void restartUnsuccessTasks(List<String> taskIds) {
        // The string list is passed unchanged to whichever side handles it.
        if (remoteDownloader == null) {
            localDownloader.restartUnsuccessTasks(taskIds);
        } else {
            try {
                remoteDownloader.pauseUrls(taskIds);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setTaskFlag(int downloadId, boolean isPause) {
        // Local dispatcher when disconnected; otherwise the id and flag are forwarded to the
        // remote side.
        if (remoteDownloader == null) {
            localDownloader.setTaskFlag(downloadId, isPause);
        } else {
            try {
                remoteDownloader.setDownloadResumable(downloadId, isPause);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearDownloadData(int downloadId) {
        // Disconnected calls clear data through the local dispatcher; connected calls send only
        // the id.
        if (remoteDownloader == null) {
            localDownloader.clearDownloadData(downloadId);
        } else {
            try {
                remoteDownloader.stop(downloadId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void removeDownloadListener(int downloadId, int id, IDownloadListener downloadListener, ListenerType listenerType, boolean isUpdateListener) {
        // Listener removal is dropped while disconnected, so a listener bound earlier on the
        // remote side stays there.
        if (remoteDownloader == null) {
            return;
        }
        try {
            // The listener is wrapped by AidlConverter, with the flag true for every type except
            // MAIN. The type crosses as its ordinal, so the receiving side must decode it with the
            // same enum order.
            remoteDownloader.unbindListener(downloadId, id, AidlConverter.toAidlListener(downloadListener, listenerType != ListenerType.MAIN), listenerType.ordinal(), isUpdateListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addDownloadListener(int downloadId, int id, IDownloadListener downloadListener, ListenerType listenerType, boolean isUpdateListener, boolean isBackThread) {
        // Listeners added before the service connects are dropped, and this class does not replay
        // them after onServiceConnected.
        if (remoteDownloader == null) {
            return;
        }
        try {
            // This overload also carries isBackThread, so it uses the flagged bind call.
            remoteDownloader.bindListenerWithFlag(downloadId, id, AidlConverter.toAidlListener(downloadListener, listenerType != ListenerType.MAIN), listenerType.ordinal(), isUpdateListener, isBackThread);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addDownloadListener(int downloadId, int id, IDownloadListener downloadListener, ListenerType listenerType, boolean isUpdateListener) {
        if (remoteDownloader == null) {
            return;
        }
        try {
            // Without isBackThread the plain bind call is used, with the same wrapping and ordinal
            // encoding as the flagged overload.
            remoteDownloader.bindListener(downloadId, id, AidlConverter.toAidlListener(downloadListener, listenerType != ListenerType.MAIN), listenerType.ordinal(), isUpdateListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        if (remoteDownloader == null) {
            // Local update when disconnected; false on a RemoteException.
            return localDownloader.updateDownloadInfo(downloadInfo);
        }
        try {
            return remoteDownloader.addDownloadInfo(downloadInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startForeground(int downloadId, Notification notification) {
        if (remoteDownloader == null) {
            // With no binder, only a warning is logged and the notification is not shown anywhere.
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{15698, 33, 38, 51, 32, 38, 20, 61, 32, 55, 53, 32, 61, 39, 60, 54,
                    126, 114, 51, 59, 54, 62, 1, 55, 32, 36, 59, 49, 55, 114, 59, 33, 114, 60, 39, 62, 62}));
        } else {
            // The info log is the message text followed by the download id.
            Logger2.info(TAG, decrypt_string.decrypt(new int[]{29265, 48, 56, 53, 61, 2, 52, 35, 39, 56, 50, 52, 127, 34, 37, 48,
                    35, 37, 23, 62, 35, 52, 54, 35, 62, 36, 63, 53, 125, 113, 56, 53, 113, 108, 113}) + downloadId);
            try {
                // The notification object crosses the binder together with the id, so the remote
                // side can show it.
                remoteDownloader.showNotification(downloadId, notification);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopForeground(boolean isServiceForeground, boolean isServiceForce) {
        if (remoteDownloader == null) {
            // Disconnected: only a warning is logged and nothing else happens.
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{2032, 131, 132, 159, 128, 182, 159, 130, 149, 151, 130, 159, 133,
                    158, 148, 220, 208, 145, 153, 148, 156, 163, 149, 130, 134, 153, 147, 149, 208, 153, 131, 208, 158,
                    133, 156, 156}));
        } else {
            Logger2.info(TAG, decrypt_string.decrypt(new int[]{18490, 91, 83, 94, 86, 105, 95, 72, 76, 83, 89, 95, 20, 73, 78, 85,
                    74, 124, 85, 72, 95, 93, 72, 85, 79, 84, 94}));
            try {
                // Only isServiceForce is sent across; the isServiceForeground parameter is not
                // used on this path.
                remoteDownloader.setNotificationEnabled(isServiceForce);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isServiceForeground() {
        if (remoteDownloader == null) {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{32701, 212, 206, 238, 216, 207, 203, 212, 222, 216, 251, 210, 207,
                    216, 218, 207, 210, 200, 211, 217, 145, 157, 220, 212, 217, 209, 238, 216, 207, 203, 212, 222, 216,
                    157, 212, 206, 157, 211, 200, 209, 209}));
            // A missing binder is reported as not foreground, after the warning above.
            return false;
        }
        Logger2.info(TAG, decrypt_string.decrypt(new int[]{16119, 150, 158, 147, 155, 164, 146, 133, 129, 158, 148, 146, 217, 158,
                132, 164, 146, 133, 129, 158, 148, 146, 177, 152, 133, 146, 144, 133, 152, 130, 153, 147}));
        try {
            // Connected: the answer comes from the remote service, with false if the call throws.
            return remoteDownloader.isServiceForeground();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isDownloadServiceAlive() {
        // Answered by DownloadManager2 in this process without the binder, so it works in either
        // connection state.
        return DownloadManager2.isDownloadServiceAlive();
    }

    @Override
    public List<DownloadInfo> getUnCompletedDownloadInfos(String url) {
        if (remoteDownloader == null) {
            // Local fallback when disconnected, remote tag query when connected, null on failure.
            return localDownloader.getUnCompletedDownloadInfos(url);
        }
        try {
            return remoteDownloader.getDownloadInfoListByTag(url);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadingDownloadInfos(String url) {
        // Unlike most list queries here, this has no local fallback: without a binder it returns
        // null.
        if (remoteDownloader != null) {
            try {
                return remoteDownloader.getDownloadInfoListByMimeType(url);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void tryDownload(DownloadTask downloadTask) {
        // A null task is ignored before serviceManager is touched.
        if (downloadTask == null) {
            return;
        }
        if (serviceManager != null) {
            // Tasks are handed to the service API regardless of connection state, so they are not
            // lost while the binder is absent.
            serviceManager.enqueueTask(downloadTask);
        }
    }

    @Override
    public void tryDownloadDirectly(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        if (serviceManager != null) {
            // The task goes to the service API's onTaskRemoved; the binder is not used on this
            // path.
            serviceManager.onTaskRemoved(downloadTask);
        }
    }

    @Override
    public boolean isTaskActive(int downloadId) {
        if (remoteDownloader == null) {
            // False when disconnected; when connected the remote isCompleted result is returned.
            return false;
        }
        try {
            return remoteDownloader.isCompleted(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startService() {
        if (serviceManager != null) {
            // Starting the service does not set the binder directly; the handle arrives later
            // through onServiceConnected.
            serviceManager.startService();
        }
    }

    @Override
    public boolean isCacheSynced() {
        if (remoteDownloader == null) {
            // Local answer when disconnected; false if the remote call throws.
            return localDownloader.isCacheSynced();
        }
        try {
            return remoteDownloader.isIdle();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void updateDownloadChunks(int downloadId, List<DownloadChunk> chunkList) {
        if (remoteDownloader == null) {
            // Dropped while disconnected. The status-1 branch in onServiceConnected writes chunks
            // through this method when the router hands back this proxy.
            return;
        }
        try {
            remoteDownloader.updateChunks(downloadId, chunkList);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTaskState(int downloadId, boolean isPause) {
        // Both arguments are forwarded; the call is a no-op without a binder.
        if (remoteDownloader == null) {
            return;
        }
        try {
            remoteDownloader.setAllowRetry(downloadId, isPause);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getProcessStatus(int downloadId) {
        if (remoteDownloader == null) {
            // Disconnected lookups go to the DownloadProcessRouter singleton. The remote-failure
            // default of -1 differs from the 0 other int queries here return.
            return DownloadProcessRouter.getInstance().getProcessStatus(downloadId);
        }
        try {
            return remoteDownloader.getRetryCount(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void addDownloadChunk(DownloadChunk downloadChunk) {
        if (remoteDownloader == null) {
            // Chunks are added locally when disconnected instead of being dropped.
            localDownloader.addDownloadChunk(downloadChunk);
        } else {
            try {
                remoteDownloader.addChunk(downloadChunk);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean saveDownloadInfo(DownloadInfo downloadInfo) {
        if (remoteDownloader == null) {
            // Local save when disconnected; false on a RemoteException.
            return localDownloader.saveDownloadInfo(downloadInfo);
        }
        try {
            return remoteDownloader.isDownloadInfoExists(downloadInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean deleteDownloadInfo(int downloadId) {
        if (remoteDownloader == null) {
            // Same local-or-remote split, with false on a failed remote call.
            return localDownloader.deleteDownloadInfo(downloadId);
        }
        try {
            return remoteDownloader.isDeleted(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void deleteDownloadChunks(int downloadId) {
        if (remoteDownloader == null) {
            // Local chunk deletion when disconnected; connected calls send only the id.
            localDownloader.deleteDownloadChunks(downloadId);
        } else {
            try {
                remoteDownloader.deleteDownloadInfo(downloadId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateChunkCursor(int downloadId, int chunkIndex, long startOffset) {
        if (remoteDownloader == null) {
            // The id, chunk index and offset are passed unchanged to whichever side handles them.
            localDownloader.updateChunkCursor(downloadId, chunkIndex, startOffset);
        } else {
            try {
                remoteDownloader.updateChunkBytes(downloadId, chunkIndex, startOffset);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateSubChunkOffset(int downloadId, int chunkIndex, int code, long throwable) {
        if (remoteDownloader == null) {
            // All four values are forwarded unchanged, locally or across the binder.
            localDownloader.updateSubChunkOffset(downloadId, chunkIndex, code, throwable);
        } else {
            try {
                remoteDownloader.updateChunkOffset(downloadId, chunkIndex, code, throwable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateSubChunkRetryCount(int downloadId, int chunkIndex, int status, int throwable) {
        if (remoteDownloader == null) {
            // Same forwarding pattern, with four int arguments.
            localDownloader.updateSubChunkRetryCount(downloadId, chunkIndex, status, throwable);
        } else {
            try {
                remoteDownloader.updateSegment(downloadId, chunkIndex, status, throwable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean deleteDownloadTaskData(int downloadId) {
        if (remoteDownloader == null) {
            // Local result when disconnected, remote result when connected, false on failure.
            return localDownloader.deleteDownloadTaskData(downloadId);
        }
        try {
            return remoteDownloader.isFinished(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void clearData() {
        if (remoteDownloader == null) {
            // Local clear when disconnected; a single remote call when connected.
            localDownloader.clearData();
        } else {
            try {
                remoteDownloader.cancelAll();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void syncDownloadChunks(int downloadId, List<DownloadChunk> chunkList) {
        if (remoteDownloader == null) {
            // Unlike updateDownloadChunks, this sync falls back to the local dispatcher instead of
            // being dropped.
            localDownloader.syncDownloadChunks(downloadId, chunkList);
        } else {
            try {
                remoteDownloader.addChunks(downloadId, chunkList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isServiceConnected() {
        // Connection state comes only from the binder field: true from onServiceConnected until
        // onServiceDisconnected.
        return remoteDownloader != null;
    }

    @Override
    public void setStatusListener(ProcessStatusListener listener) {
        // Registration needs a binder. onServiceConnected assigns the field first, so the call
        // there can reach the remote side.
        if (remoteDownloader != null) {
            try {
                remoteDownloader.registerDownloadEventListener(AidlConverter.toAidlStatusListener(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendProcessEvent(int downloadId, int status) {
        if (remoteDownloader != null) {
            try {
                remoteDownloader.updateStatus(downloadId, status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public DownloadNotificationListener getNotificationListener(int downloadId) {
        if (remoteDownloader != null) {
            try {
                // The remote handle is converted back to the local listener interface; null while
                // disconnected or after a failure.
                return AidlConverter.toNotificationListener(remoteDownloader.getDownloadListener(downloadId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public NotificationClickCallback getNotificationClickCallback(int downloadId) {
        if (remoteDownloader != null) {
            try {
                // Same conversion pattern for the click callback, with null as the fallback.
                return AidlConverter.toNotificationClickCallback(remoteDownloader.getDownloadCallback(downloadId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setNotificationListener(int downloadId, DownloadNotificationListener notificationListener) {
        if (remoteDownloader != null) {
            try {
                // The listener is converted to its AIDL form before crossing; without a binder the
                // call is dropped.
                remoteDownloader.setDownloadListener(downloadId, AidlConverter.toAidlNotificationListener(notificationListener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IDownloadFileUriProvider getFileUriProvider(int downloadId) {
        if (remoteDownloader != null) {
            try {
                // The remote handle is wrapped as a file-URI provider, or null when disconnected
                // or after a RemoteException.
                return AidlConverter.toFileUriProvider(remoteDownloader.getNotificationHandler(downloadId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onServiceConnected(IBinder binder) {
        // The binder is stored before setStatusListener runs, because that method does nothing
        // while the field is null.
        remoteDownloader = IDownloadService.DownloadServiceStub.asInterface(binder);
        // The status listener is registered only in multi-process mode; otherwise the connection
        // just enables remote routing.
        if (DownloadManager2.isDownloadInMultiProcess()) {
            setStatusListener(new ProcessStatusListener() {
                @Override
                public void onStatusChanged(int downloadId, int status) {
                    // Status 1 pauses the task in this process and then rewrites its chunks. The
                    // chunks are read through DownloadProcessRouter.getTaskNotifier(false), passed through
                    // NetworkUtils.convertChunks, and written through DownloadProcessRouter.getTaskNotifier(true). A
                    // null chunk list skips the rewrite, but the pause still happens.
                    if (status == 1) {
                        Downloader.getInstance(DownloadManager2.getAppContext()).pause(downloadId);
                        List<DownloadChunk> downloadChunkList = DownloadProcessRouter.getTaskNotifier(false).getDownloadChunk(downloadId);
                        if (downloadChunkList != null) {
                            downloadChunkList = NetworkUtils.convertChunks(downloadChunkList);
                            DownloadProcessRouter.getTaskNotifier(true).updateDownloadChunks(downloadId, downloadChunkList);
                        }
                    } else if (status == 2) {
                        // Status 2 cancels the task in this process with delete set to true. Any
                        // other status besides 1 and 2 is ignored.
                        Downloader.getInstance(DownloadManager2.getAppContext()).cancel(downloadId, true);
                    }
                }
            });
        }
    }

    @Override
    public void onServiceDisconnected() {
        // After this every call takes the local or no-op path. The status listener is registered
        // again on the next onServiceConnected.
        remoteDownloader = null;
    }

    @Override
    public void setThrottleNetSpeed(int downloadId, long addBytes) {
        // Dropped while disconnected; otherwise addBytes is forwarded with the id.
        if (remoteDownloader == null) {
            return;
        }
        try {
            remoteDownloader.setTotalBytes(downloadId, addBytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without any local or remote call, whether connected or not.
     */
    @Override
    public void syncDownloadInfo(DownloadInfo downloadInfo) {
    }
}
