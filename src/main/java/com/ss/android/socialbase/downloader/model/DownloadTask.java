package com.ss.android.socialbase.downloader.model;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.TaskNotifier;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One download as the engine runs it: its DownloadInfo, and the listeners and host callbacks
 * that hear of it. Listeners are kept by ListenerType (main-thread, sub, notification, and ALL,
 * which hears every status on the download thread), each under the id of its source.
 * Built fluently from a url (the setters fill a DownloadInfo.Builder), or around a stored
 * DownloadInfo.
 */
public class DownloadTask {
    private DownloadInfo downloadInfo;
    private DownloadInfo.Builder infoBuilder;
    private final SparseArray<IDownloadListener> mainListeners = new SparseArray<>();
    private final SparseArray<IDownloadListener> subListeners = new SparseArray<>();
    private final SparseArray<IDownloadListener> notificationListeners = new SparseArray<>();
    private final SparseArray<IDownloadListener> allListeners = new SparseArray<>();
    private DownloadDepend depend;
    private DownloadMonitorDepend monitorDepend;
    private IDownloadFileUriProvider fileUriProvider;
    private NotificationClickCallback notificationClickCallback;
    private DownloadNotificationListener notificationEventListener;
    private DiskSpaceHandler diskSpaceHandler;
    private List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();
    private int hashCodeForSameTask;
    private boolean autoSetHashCodeForSameTask;

    public DownloadTask() {
    }

    public DownloadTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /** The info, built from the setters on first use. */
    public DownloadInfo getDownloadInfo() {
        if (downloadInfo == null && infoBuilder != null) {
            downloadInfo = infoBuilder.build();
        }
        return downloadInfo;
    }

    /** The id of the url (or task key) and save path; 0 while either is missing. */
    public int getDownloadId() {
        DownloadInfo info = getDownloadInfo();
        if (info == null) {
            return 0;
        }
        if (info.getId() == 0) {
            info.setId(DownloadManager2.getDownloadId(info));
        }
        return info.getId();
    }

    /** Hands the task to the engine, in the download process the task asks for. */
    public void download() {
        DownloadInfo info = getDownloadInfo();
        if (info == null) {
            return;
        }
        boolean independent = info.isNeedIndependentProcess() && DownloadManager2.isDownloadInMultiProcess();
        DownloadProcessRouter.getInstance().setProcessStatus(getDownloadId(), independent);
        TaskNotifier notifier = DownloadProcessRouter.getTaskNotifier(independent);
        if (notifier != null) {
            notifier.tryDownload(this);
        }
    }

    public SparseArray<IDownloadListener> getDownloadListeners(ListenerType type) {
        switch (type) {
            case MAIN:
                return mainListeners;
            case SUB:
                return subListeners;
            case NOTIFICATION:
                return notificationListeners;
            default:
                return allListeners;
        }
    }

    /** Keeps the listener under its source id; a later listener of the same source replaces it. */
    public void addDownloadListener(int sourceId, IDownloadListener listener, ListenerType type, boolean isSub) {
        if (listener == null) {
            return;
        }
        SparseArray<IDownloadListener> listeners = getDownloadListeners(type);
        synchronized (listeners) {
            listeners.put(sourceId, listener);
        }
    }

    /** Source id 0 without a listener removes every listener of the type. */
    public void removeDownloadListener(int sourceId, IDownloadListener listener, ListenerType type, boolean isSub) {
        SparseArray<IDownloadListener> listeners = getDownloadListeners(type);
        synchronized (listeners) {
            if (sourceId == 0 && listener == null) {
                listeners.clear();
                return;
            }
            IDownloadListener current = listeners.get(sourceId);
            if (listener == null || current == listener) {
                listeners.remove(sourceId);
            }
        }
    }

    /** Takes over the listeners parked on a task that waited for the same download. */
    public void copyListenerFromPendingTask(DownloadTask pendingTask) {
        if (pendingTask == null) {
            return;
        }
        for (ListenerType type : ListenerType.values()) {
            SparseArray<IDownloadListener> source = pendingTask.getDownloadListeners(type);
            synchronized (source) {
                for (int i = 0; i < source.size(); i++) {
                    addDownloadListener(source.keyAt(i), source.valueAt(i), type, false);
                }
            }
        }
    }

    /**
     * The same download already runs: this task only adds its listeners to it, and its own
     * status changes are not reported to the monitor again.
     */
    public void addListenerToDownloadingSameTask() {
        DownloadInfo info = getDownloadInfo();
        if (info != null) {
            info.setAddListenerToSameTask(true);
        }
    }

    public int getHashCodeForSameTask() {
        return hashCodeForSameTask;
    }

    public boolean isAutoSetHashCodeForSameTask() {
        return autoSetHashCodeForSameTask;
    }

    /** Tasks with the same main listeners count as the same caller's task. */
    public int autoCalAndGetHashCodeForSameTask() {
        int hash = 0;
        synchronized (mainListeners) {
            for (int i = 0; i < mainListeners.size(); i++) {
                hash = 31 * hash + System.identityHashCode(mainListeners.valueAt(i));
            }
        }
        hashCodeForSameTask = hash;
        return hash;
    }

    public boolean canShowNotification() {
        DownloadInfo info = getDownloadInfo();
        return info != null && info.canShowNotification();
    }

    public DownloadDepend getDepend() {
        return depend;
    }

    public DownloadMonitorDepend getMonitorDepend() {
        return monitorDepend;
    }

    public IDownloadFileUriProvider getFileUriProvider() {
        return fileUriProvider;
    }

    public NotificationClickCallback getNotificationClickCallback() {
        return notificationClickCallback;
    }

    public DiskSpaceHandler getDiskSpaceHandler() {
        return diskSpaceHandler;
    }

    public DownloadNotificationListener getNotificationEventListener() {
        return notificationEventListener;
    }

    public void setNotificationEventListener(DownloadNotificationListener listener) {
        this.notificationEventListener = listener;
    }

    public List<DownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    public void setDownloadCompleteHandlers(List<DownloadCompleteHandler> handlers) {
        this.downloadCompleteHandlers = handlers != null ? handlers : new ArrayList<DownloadCompleteHandler>();
    }

    // Fluent setup, used before the task is handed to the engine.

    public DownloadTask url(String url) {
        infoBuilder = new DownloadInfo.Builder(url);
        downloadInfo = null;
        return this;
    }

    public DownloadTask name(String name) {
        infoBuilder.name(name);
        return this;
    }

    public DownloadTask title(String title) {
        infoBuilder.title(title);
        return this;
    }

    public DownloadTask savePath(String savePath) {
        infoBuilder.savePath(savePath);
        return this;
    }

    public DownloadTask backUpUrls(List<String> backUpUrls) {
        infoBuilder.backUpUrls(backUpUrls);
        return this;
    }

    public DownloadTask onlyWifi(boolean onlyWifi) {
        infoBuilder.onlyWifi(onlyWifi);
        return this;
    }

    public DownloadTask extraHeaders(List<NameValue> extraHeaders) {
        infoBuilder.extraHeaders(extraHeaders);
        return this;
    }

    public DownloadTask retryCount(int retryCount) {
        infoBuilder.retryCount(retryCount);
        return this;
    }

    public DownloadTask backUpUrlRetryCount(int count) {
        infoBuilder.backUpUrlRetryCount(count);
        return this;
    }

    public DownloadTask showNotification(boolean showNotification) {
        infoBuilder.showNotification(showNotification);
        return this;
    }

    public DownloadTask extra(String extra) {
        infoBuilder.extra(extra);
        return this;
    }

    public DownloadTask mimeType(String mimeType) {
        infoBuilder.mimeType(mimeType);
        return this;
    }

    public DownloadTask minProgressTimeMsInterval(int interval) {
        infoBuilder.minProgressTimeMsInterval(interval);
        return this;
    }

    public DownloadTask maxProgressCount(int count) {
        infoBuilder.maxProgressCount(count);
        return this;
    }

    public DownloadTask force(boolean force) {
        infoBuilder.force(force);
        return this;
    }

    public DownloadTask autoResumed(boolean autoResumed) {
        infoBuilder.autoResumed(autoResumed);
        return this;
    }

    public DownloadTask showNotificationForAutoResumed(boolean show) {
        infoBuilder.showNotificationForAutoResumed(show);
        return this;
    }

    public DownloadTask needHttpsToHttpRetry(boolean need) {
        infoBuilder.needHttpsToHttpRetry(need);
        return this;
    }

    public DownloadTask packageName(String packageName) {
        infoBuilder.packageName(packageName);
        return this;
    }

    public DownloadTask md5(String md5) {
        infoBuilder.md5(md5);
        return this;
    }

    public DownloadTask expectFileLength(long length) {
        infoBuilder.expectFileLength(length);
        return this;
    }

    public DownloadTask needRetryDelay(boolean need) {
        infoBuilder.needRetryDelay(need);
        return this;
    }

    public DownloadTask retryDelayTimeArray(String array) {
        infoBuilder.retryDelayTimeArray(array);
        return this;
    }

    public DownloadTask needDefaultHttpServiceBackUp(boolean need) {
        infoBuilder.needDefaultHttpServiceBackUp(need);
        return this;
    }

    public DownloadTask needReuseFirstConnection(boolean need) {
        infoBuilder.needReuseFirstConnection(need);
        return this;
    }

    public DownloadTask needIndependentProcess(boolean need) {
        infoBuilder.needIndependentProcess(need);
        return this;
    }

    public DownloadTask enqueueType(EnqueueType enqueueType) {
        infoBuilder.enqueueType(enqueueType);
        return this;
    }

    public DownloadTask headConnectionAvailable(boolean available) {
        infoBuilder.headConnectionAvailable(available);
        return this;
    }

    public DownloadTask needChunkDowngradeRetry(boolean need) {
        infoBuilder.needChunkDowngradeRetry(need);
        return this;
    }

    public DownloadTask downloadSetting(JSONObject setting) {
        infoBuilder.downloadSetting(setting);
        return this;
    }

    public DownloadTask iconUrl(String iconUrl) {
        infoBuilder.iconUrl(iconUrl);
        return this;
    }

    public DownloadTask needSDKMonitor(boolean need) {
        infoBuilder.needSDKMonitor(need);
        return this;
    }

    public DownloadTask monitorScene(String scene) {
        infoBuilder.monitorScene(scene);
        return this;
    }

    public DownloadTask extraMonitorStatus(int[] statuses) {
        infoBuilder.extraMonitorStatus(statuses);
        return this;
    }

    public DownloadTask executorGroup(int group) {
        infoBuilder.executorGroup(group);
        return this;
    }

    public DownloadTask throttleNetSpeed(long speed) {
        infoBuilder.throttleNetSpeed(speed);
        return this;
    }

    public DownloadTask distinctDirectory(boolean distinct) {
        infoBuilder.distinctDirectory(distinct);
        return this;
    }

    public DownloadTask taskKey(String taskKey) {
        infoBuilder.taskKey(taskKey);
        return this;
    }

    public DownloadTask setAutoInstall(boolean autoInstall) {
        infoBuilder.autoInstall(autoInstall);
        return this;
    }

    public DownloadTask depend(DownloadDepend depend) {
        this.depend = depend;
        return this;
    }

    public DownloadTask monitorDepend(DownloadMonitorDepend monitorDepend) {
        this.monitorDepend = monitorDepend;
        return this;
    }

    public DownloadTask fileUriProvider(IDownloadFileUriProvider provider) {
        this.fileUriProvider = provider;
        return this;
    }

    public DownloadTask diskSpaceHandler(DiskSpaceHandler handler) {
        this.diskSpaceHandler = handler;
        return this;
    }

    public DownloadTask notificationClickCallback(NotificationClickCallback callback) {
        this.notificationClickCallback = callback;
        return this;
    }

    public DownloadTask notificationEventListener(DownloadNotificationListener listener) {
        this.notificationEventListener = listener;
        return this;
    }

    /** The listener hears the task's statuses on the main thread. */
    public DownloadTask mainThreadListener(IDownloadListener listener) {
        if (listener != null) {
            addDownloadListener(listener.hashCode(), listener, ListenerType.MAIN, false);
        }
        return this;
    }

    /** The listener keeps the task's notification up to date. */
    public DownloadTask notificationListener(IDownloadListener listener) {
        if (listener != null) {
            addDownloadListener(listener.hashCode(), listener, ListenerType.NOTIFICATION, false);
        }
        return this;
    }
}
