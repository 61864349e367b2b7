/*
 * Tracks download tasks through their lifecycle in several in-memory maps keyed by download id:
 * running, paused, failed, retry-delayed, async-handled, and pending placeholders that only hold
 * listeners. Callers start, pause, cancel, resume and delete downloads through the public methods.
 * Starting goes through startTask, which either uses a waiting deque where only the head is
 * launched, or calls launchTask directly; launchTask registers the task and hands it to the
 * subclass through saveTask. Status changes come back as messages on a main-looper
 * DownloadHandler; handleMessage finds the task, notifies its listeners and calls updateTaskState
 * to move it to another map and start the next queued task. Persisted info is read from the shared
 * download cache, and concrete subclasses supply the live task record storage.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.download.DownloadHandler;
import com.ss.android.socialbase.downloader.download.DownloadTaskRunner;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.DownloadStatusHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.DownloadEventDispatcher;
import com.ss.android.socialbase.downloader.sqlutil.FeatureSwitch;
import com.ss.android.socialbase.downloader.sqlutil.LruCache2;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;
import com.ss.android.socialbase.downloader.logger.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Implements DownloadHandler.Callback so that mainHandler delivers status messages to
 * handleMessage on the main looper. Most public methods synchronize on this instance, and that
 * monitor guards the maps below.
 */
public abstract class AbstractDownloadManager implements DownloadHandler.Callback {
    /**
     * Tasks that reported status 8 in updateTaskState. startAsyncTask looks them up here to
     * restart them, and launchTask removes the id again.
     */
    private final SparseArray<DownloadTask> asyncHandleTasks;
    /**
     * Placeholder tasks built from stored info when a listener is added while no live task exists
     * and feature switch 32768 is on. launchTask moves their listeners onto the real task and
     * drops the placeholder.
     */
    private final LruCache2<Integer, DownloadTask> pendingTasks;
    /**
     * For each download id, a map from same-task hash to task object. This lets several task
     * objects share one download id; handleMessage uses the message's arg2 as the hash to pick
     * one.
     */
    private final SparseArray<SparseArray<DownloadTask>> sameTaskGroups;
    /**
     * Shared cache of persisted DownloadInfo. getDownloadInfo, pause, cancel and the erase paths
     * read it first.
     */
    private final  DownloadCacheStore downloadDao;

    /**
     * Tasks registered by launchTask. An entry stays until removeSameTask drops it, so it can also
     * hold tasks whose info is paused (resumeReserveWifiTasks relies on this).
     */
    private final SparseArray<DownloadTask> downloadingTasks;
    /**
     * Filled by updateTaskState on status -7 or -1. The first task stored for an id is kept; later
     * failures do not replace it.
     */
    private final SparseArray<DownloadTask> failedTasks;
    /**
     * Filled by updateTaskState on status 7. startRetryDelayTask and restartFailedTask read it.
     */
    private final SparseArray<DownloadTask> retryDelayTasks;
    /**
     * Uptime in milliseconds at which launchTask registered each id; it is only written here.
     */
    private final SparseArray<Long> startTimes;
    /**
     * Bound to the main looper, so every runnable posted here and every handleMessage call runs on
     * the main thread.
     */
    protected final DownloadHandler mainHandler;
    /**
     * Ordered tasks that have a non-NONE enqueue type. Only the head is launched; the rest wait
     * until startNextInQueue polls the finished head.
     */
    private final LinkedBlockingDeque<DownloadTask> waitingQueue;
    /**
     * Filled by updateTaskState on status -6 and -3.
     */
    private final SparseArray<DownloadTask> pausedTasks;

    protected AbstractDownloadManager() {
        this.downloadingTasks = new SparseArray<>();
        this.pausedTasks = new SparseArray<>();
        this.failedTasks = new SparseArray<>();
        this.retryDelayTasks = new SparseArray<>();
        this.asyncHandleTasks = new SparseArray<>();
        this.sameTaskGroups = new SparseArray<>();
        this.pendingTasks = new LruCache2<>(4, 16);
        this.startTimes = new SparseArray<>();
        this.waitingQueue = new LinkedBlockingDeque<>();
        // Passing this as the callback routes every status message from DownloadStatusHandler
        // instances into handleMessage.
        this.mainHandler = new DownloadHandler(Looper.getMainLooper(), this);
        // The cache reference is fetched once, at construction, and reused for the life of the
        // manager.
        this.downloadDao = DownloadManager2.getDownloadCache();
    }

    public abstract void insertRecord(DownloadTaskRunner runner);

    /**
     * A true result is treated as "this id is live in the subclass". launchTask refuses a second
     * launch on it, and addDownloadListenerInternal replays the final state only when it is false.
     */
    public abstract boolean hasTaskRecord(int downloadId);

    /**
     * Called by setThrottleNetSpeed after the cached info has been updated.
     */
    public abstract void saveThrottleNetSpeed(int downloadId, long speed);

    /**
     * deleteDownload uses a null result to decide whether SUB listeners get an onCanceled callback
     * before erasing.
     */
    protected abstract DownloadTaskRunner getTaskRecord(int downloadId);

    /**
     * pauseAll and getInfosByMimeType iterate over these ids.
     */
    protected abstract List<Integer> getAllTaskIds();

    /**
     * pauseDownload calls this while holding the downloadingTasks lock as well as the instance
     * monitor.
     */
    protected abstract void removeTaskRecord(int downloadId);


    /**
     * Final step of launchTask, called only after the task is in downloadingTasks, its same-task
     * group and startTimes.
     */
    protected abstract void saveTask(int downloadId, DownloadTask task);

    /**
     * Puts the task into the group for its download id under its same-task hash. A hash of 0 means
     * "no hash": it is computed automatically only if the task allows it, and if it is still 0 no
     * group entry is made, so handleMessage can reach the task only through the sameId 0 path.
     */
    private void addSameTask(DownloadTask task) {
        int sameHash = task.getHashCodeForSameTask();
        if (sameHash == 0 && task.isAutoSetHashCodeForSameTask()) {
            sameHash = task.autoCalAndGetHashCodeForSameTask();
        }
        if (sameHash == 0) {
            return;
        }
        // The group map for an id is created lazily, on the first hashed task for that id.
        SparseArray<DownloadTask> sameTasks = this.sameTaskGroups.get(task.getDownloadId());
        if (sameTasks == null) {
            sameTasks = new SparseArray<>();
            this.sameTaskGroups.put(task.getDownloadId(), sameTasks);
        }

        String id = decrypt_string.decrypt(new int[] {60194, 86, 80, 91, 97, 67, 65, 74, 71, 113, 67, 79, 71, 118, 67, 81, 73, 117, 75, 86, 74, 110, 75, 81, 86, 71, 76, 71, 80, 106, 67, 81, 74, 97, 77, 70, 71, 2, 75, 70, 24}) + task.getDownloadId() + decrypt_string.decrypt(new int[] {59553, 129, 205, 200, 210, 213, 196, 207, 196, 211, 129, 201, 192, 210, 226, 206, 197, 196, 155}) + sameHash;
        Logger2.debug(decrypt_string.decrypt(new int[] {41020, 125, 94, 79, 120, 83, 75, 82, 80, 83, 93, 88, 121, 82, 91, 85, 82, 89}), id);
        // A second task with the same hash replaces the first one in the group; the group size
        // does not grow.
        sameTasks.put(sameHash, task);
    }

    /**
     * Validates the task, optionally clears retry state (loadPrevRecord true runs prepareRetry),
     * and removes the id from the failed, paused, retry and async maps. It then either merges
     * listeners into a task already running for the id, or registers the new task and hands it to
     * saveTask. A null task or null info returns silently.
     */
    private void launchTask(DownloadTask task, boolean loadPrevRecord) {
        if (task == null) return;
        DownloadInfo info = task.getDownloadInfo();
        if (info == null) return;

        // An invalid entity is reported to the monitor with code 1003 and the task is not started.
        // It stays in whichever map it was in, because the map clean-up below has not run yet.
        if (info.isEntityInvalid()) {
            BaseException exc = new BaseException(
                1003,
                decrypt_string.decrypt(new int[] {26635, 111, 100, 124, 101, 103, 100, 106, 111, 66, 101, 109, 100, 43, 98, 120, 43, 66, 101, 125, 106, 103, 98, 111, 39, 43, 126, 121, 103, 43, 98, 120, 43}) + info.getUrl() + decrypt_string.decrypt(new int[] {44788, 212, 154, 149, 153, 145, 212, 157, 135, 212}) + info.getName() + decrypt_string.decrypt(new int[] {59865, 249, 170, 184, 175, 188, 137, 184, 173, 177, 249, 176, 170, 249}) + info.getSavePath()
            );
            DownloadMonitor.reportToMonitorDepend(task.getMonitorDepend(), info, exc, info.getStatus());
            return;
        }

        DownloadSettings settings = DownloadSettings.getInstanceById(info.getId());
        // When this per-id setting is 1, there is no network and this is not the first download,
        // the task fails at once with error 1049 through a status handler. That error message
        // reaches handleMessage instead of a launch.
        if (settings.getIntOrDefault(decrypt_string.decrypt(new int[] {6998, 56, 57, 9, 56, 51, 34, 9, 57, 38, 34}), 0) == 1 && !NetworkUtils.isNetworkAvailable(DownloadManager2.getAppContext()) && !info.isFirstDownload()) {
            DownloadStatusHandler statusHandler = new DownloadStatusHandler(task, this.mainHandler);
            BaseException exc2 = new BaseException(
                1049,
                decrypt_string.decrypt(new int[] {32270, 96, 107, 122, 121, 97, 124, 101, 81, 96, 97, 122, 81, 111, 120, 111, 103, 98, 111, 108, 98, 107})
            );
            statusHandler.onError(exc2);
            return;
        }

        int downloadId = info.getId();
        // Retry state is reset before the map clean-up, so an info with status 7 enters the launch
        // as status 5.
        if (loadPrevRecord) {
            prepareRetry(info);
        }

        // Clearing the id from every other state map keeps the task in at most one of them once it
        // is back in downloadingTasks.
        if (this.failedTasks.get(downloadId) != null) {
            this.failedTasks.remove(downloadId);
        }
        if (this.pausedTasks.get(downloadId) != null) {
            this.pausedTasks.remove(downloadId);
        }
        if (this.retryDelayTasks.get(downloadId) != null) {
            this.retryDelayTasks.remove(downloadId);
        }
        if (this.asyncHandleTasks.get(downloadId) != null) {
            this.asyncHandleTasks.remove(downloadId);
        }

        boolean alreadyRunning = false;
        // A live subclass record means the download is already running. The new task's listeners
        // join the running one, the attempt is reported with code 1003, and nothing is registered.
        // The only exception is an info that allows an async restart.
        if (hasTaskRecord(downloadId) && !info.canReStartAsyncTask()) {
            Logger2.debug(decrypt_string.decrypt(new int[] {26720, 33, 2, 19, 36, 15, 23, 14, 12, 15, 1, 4, 37, 14, 7, 9, 14, 5}), decrypt_string.decrypt(new int[] {30196, 149, 154, 155, 128, 156, 145, 134, 212, 128, 149, 135, 159, 212, 131, 157, 128, 156, 212, 135, 149, 153, 145, 212, 157, 144, 212, 157, 135, 212, 144, 155, 131, 154, 152, 155, 149, 144, 157, 154, 147, 212, 131, 156, 145, 154, 212, 128, 134, 141, 176, 155, 131, 154, 152, 155, 149, 144}));
            task.addListenerToDownloadingSameTask();
            DownloadMonitor.reportToMonitorDepend(
                task.getMonitorDepend(),
                info,
                new BaseException(
                    1003,
                    decrypt_string.decrypt(new int[] {6772, 16, 27, 3, 26, 24, 27, 21, 16, 61, 26, 18, 27, 84, 29, 7, 84, 29, 7, 48, 27, 3, 26, 24, 27, 21, 16, 29, 26, 19, 84, 21, 26, 16, 84, 21, 16, 16, 56, 29, 7, 0, 17, 26, 17, 6, 32, 27, 39, 21, 25, 17, 32, 21, 7, 31, 84, 29, 7, 84, 18, 21, 24, 7, 17})
                ),
                info.getStatus()
            );
            return;
        }

        String tag1 = decrypt_string.decrypt(new int[] {26720, 33, 2, 19, 36, 15, 23, 14, 12, 15, 1, 4, 37, 14, 7, 9, 14, 5});

        Logger2.debug(tag1, decrypt_string.decrypt(new int[] {49495, 57, 56, 119, 51, 56, 32, 57, 59, 56, 54, 51, 62, 57, 48, 119, 35, 54, 36, 60, 119, 109}) + downloadId);

        // An async restart is marked WAITING before registration.
        if (info.canReStartAsyncTask()) {
            info.setAsyncHandleStatus(AsyncHandleStatus.WAITING);
        }

        // Transfer listeners registered on a pending task to the task being started
        if (FeatureSwitch.isEnabled(32768)) {
            // The placeholder is removed whether or not listeners are copied, so it is consumed by
            // the first launch after it was created.
            DownloadTask prevPending = this.pendingTasks.remove(downloadId);
            if (prevPending != null) {
                task.copyListenerFromPendingTask(prevPending);
            }
        }

        long now = SystemClock.uptimeMillis();
        // Only an existing entry whose status counts as downloading blocks registration. An entry
        // in any other status, such as a paused info, is simply overwritten by the new task.
        DownloadTask existingTask = this.downloadingTasks.get(downloadId);
        int existingStatus = 0;
        if (existingTask != null) {
            DownloadInfo existingInfo = existingTask.getDownloadInfo();
            if (existingInfo != null) {
                existingStatus = existingInfo.getStatus();
                alreadyRunning = DownloadStatus.isDownloading(existingStatus);
            }
        }

        Logger2.debug(
            tag1,
            decrypt_string.decrypt(new int[] {8609, 194, 192, 207, 129, 192, 197, 197, 129, 205, 200, 210, 213, 196, 207, 196, 211, 129}) +
                alreadyRunning +
                decrypt_string.decrypt(new int[] {21180, 156, 144, 156, 211, 208, 216, 232, 221, 207, 215, 239, 200, 221, 200, 201, 207, 156, 213, 207, 156, 134}) +
                existingStatus
        );

        // If the id is already downloading, the new task only contributes listeners. There is no
        // new map entry, start time or saveTask call.
        if (alreadyRunning) {
            task.addListenerToDownloadingSameTask();
        } else {
            // The order is group entry, running map, start time, then saveTask, so the subclass
            // always sees a fully registered task.
            addSameTask(task);
            this.downloadingTasks.put(downloadId, task);
            this.startTimes.put(downloadId, now);
            saveTask(downloadId, task);
        }
    }

    /**
     * Public entry for starting a task. The reserve-on-wifi flag is cleared first, which is why
     * resumeReserveWifiTasks sets it again afterwards. Any enqueue type other than ENQUEUE_NONE
     * goes through the waiting deque; otherwise the task launches directly with retry state reset.
     */
    public synchronized void startTask(DownloadTask task) {
        if (task == null) {
            return;
        }

        DownloadInfo info = task.getDownloadInfo();
        if (info == null) {
            return;
        }
        info.setDownloadFromReserveWifi(false);

        if (info.getEnqueueType() != EnqueueType.ENQUEUE_NONE) {
            enqueueTask(task);
        } else {
            launchTask(task, true);
        }
    }

    /**
     * Manages the waiting deque. With an empty deque the task is launched and then stored,
     * becoming the head. Tail mode appends it and reports waiting without launching. Head mode
     * pauses the current head and launches the new task in front of it. For example, with queue
     * [A,B] and C in head mode, A is paused, C is launched, and the queue becomes [C,A,B]; A
     * relaunches once C finishes.
     */
    private void enqueueTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadInfo info = task.getDownloadInfo();
        if (info == null) {
            return;
        }
        try {
            if (this.waitingQueue.isEmpty()) {
                launchTask(task, true);
                // The deque is unbounded, so put does not block here.
                this.waitingQueue.put(task);
            } else {
                DownloadTask headTask;
                if (info.getEnqueueType() == EnqueueType.ENQUEUE_TAIL) {
                    headTask = this.waitingQueue.getFirst();
                    // If the head already has this id and is live in the subclass, a repeat
                    // request is ignored rather than being queued a second time.
                    if (headTask.getDownloadId() == task.getDownloadId() && hasTaskRecord(task.getDownloadId())) {
                        return;
                    }

                    // Any older copy of this id is removed, so an id appears at most once in the
                    // deque.
                    Iterator it = this.waitingQueue.iterator();
                    while (it.hasNext()) {
                        DownloadTask queued = (DownloadTask) it.next();
                        if (queued != null && queued.getDownloadId() == task.getDownloadId()) {
                            it.remove();
                            break;
                        }
                    }

                    this.waitingQueue.put(task);
                    // The task is only reported as waiting; startNextInQueue launches it when it
                    // reaches the head.
                    new DownloadStatusHandler(task, this.mainHandler).onWaiting();
                } else {
                    headTask = this.waitingQueue.getFirst();
                    if (headTask.getDownloadId() == task.getDownloadId() && hasTaskRecord(task.getDownloadId())) {
                        return;
                    }

                    // The head is paused before the new task launches. If the head has the same
                    // id, the task is relaunched but not pushed again, because it already sits at
                    // the head.
                    pauseDownload(headTask.getDownloadId());
                    launchTask(task, true);
                    if (headTask.getDownloadId() != task.getDownloadId()) {
                        this.waitingQueue.putFirst(task);
                    }
                }
            }
        } catch (InterruptedException e) {
        }
    }


    /**
     * Returns the cached info if there is one. Otherwise it returns the info of a running task,
     * and null when the id is in neither place; the paused, failed and other maps are not
     * consulted.
     */
    public synchronized DownloadInfo getDownloadInfo(int downloadId) {
        DownloadInfo info = this.downloadDao.getDownloadInfo(downloadId);
        if (info == null) {
            DownloadTask task = this.downloadingTasks.get(downloadId);
            if (task != null) {
                info = task.getDownloadInfo();
            }
        }

        return info;
    }

    /**
     * An empty url returns null. A non-empty cache result is returned as is. Otherwise only
     * downloadingTasks is scanned for an exact url match, giving an empty list when nothing
     * matches.
     */
    public synchronized List<DownloadInfo> getInfosByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            List<DownloadInfo> listFromDb = this.downloadDao.getDownloadInfosByUrl(url);
            if (listFromDb == null || listFromDb.isEmpty()) {
                List<DownloadInfo> result = new ArrayList<>();
                int n = this.downloadingTasks.size();

                for (int i = 0; i < n; ++i) {
                    DownloadTask task = this.downloadingTasks.valueAt(i);
                    if (task != null && task.getDownloadInfo() != null && url.equals(task.getDownloadInfo().getUrl())) {
                        result.add(task.getDownloadInfo());
                    }
                }

                return result;
            } else {
                return listFromDb;
            }
        }
    }

    /**
     * A cached status of 11 returns false without touching anything. Otherwise the subclass record
     * is removed first. With no cached info, a running task is paused through a status handler.
     * With cached info, retry state is reset; status 1 is paused through the handler, any other
     * downloading status is set to -2 directly, and anything else returns false. For example,
     * cached status 1 with no running entry returns false even though the record is already gone.
     */
    public synchronized boolean pauseDownload(int downloadId) {
        Logger2.debug(decrypt_string.decrypt(new int[] {8188, 189, 158, 143, 184, 147, 139, 146, 144, 147, 157, 152, 185, 146, 155, 149, 146, 153}), decrypt_string.decrypt(new int[] {10301, 77, 92, 72, 78, 88, 29, 84, 89, 0}) + downloadId);
        DownloadInfo info = this.downloadDao.getDownloadInfo(downloadId);
        if (info != null && info.getStatus() == 11) {
          return false;
        } else {
            // This lock is taken on the map object itself, in addition to the instance monitor the
            // method already holds.
            synchronized (this.downloadingTasks) {
                removeTaskRecord(downloadId);
            }
            if (info == null) {
                DownloadTask task = this.downloadingTasks.get(downloadId);
                if (task == null) {
                    return false;
                }
                DownloadStatusHandler downloadStatusHandler = new DownloadStatusHandler(task, this.mainHandler);
                downloadStatusHandler.pause();
                return true;
            }

            prepareRetry(info);
            if (info.getStatus() == 1) {
                DownloadTask task = this.downloadingTasks.get(downloadId);
                if (task == null) {
                    return false;
                }
                DownloadStatusHandler downloadStatusHandler = new DownloadStatusHandler(task, this.mainHandler);
                downloadStatusHandler.pause();
                return true;
            }
            if (DownloadStatus.isDownloading(info.getStatus())) {
                info.setStatus(-2);
                return true;
            }
            return false;
        }
    }


    /**
     * Cancels a task: the id is looked up in running tasks, and when feature switch 65536 is on,
     * in every state map. MAIN and NOTIFICATION listeners get onCanceled on the main thread. The
     * cached status is then set to -4, and deleteDownload runs. The method returns true even when
     * no task or info was found.
     */
    public synchronized boolean cancelDownload(int downloadId, boolean deleteFile) {
        DownloadTask task = this.downloadingTasks.get(downloadId);
        if (task == null && FeatureSwitch.isEnabled(65536)) {
            task = findTask(downloadId);
        }

        if (task != null) {
            DownloadSettings downloadSettings = DownloadSettings.getInstanceById(downloadId);
            // This per-id boolean setting defaults to true. Only when it is false does the task
            // get an onRemoved status report before the cancel callbacks.
            if (!downloadSettings.getBoolean(decrypt_string.decrypt(new int[] {49502, 56, 55, 38, 1, 49, 48, 1, 61, 63, 48, 61, 59, 50, 1, 61, 63, 50, 50, 1, 42, 41, 55, 61, 59}), true)) {
                DownloadStatusHandler downloadStatusHandler = new DownloadStatusHandler(task, this.mainHandler);
                downloadStatusHandler.onRemoved();
            }

            final DownloadInfo info = task.getDownloadInfo();
            // The listener arrays are captured now but read later on the main thread; each is
            // locked while it is iterated.
            final SparseArray<IDownloadListener> downloadListeners = task.getDownloadListeners(ListenerType.MAIN);
            final SparseArray<IDownloadListener> subDownloadListeners = task.getDownloadListeners(ListenerType.NOTIFICATION);
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IDownloadListener listener;
                    int key;
                    if (downloadListeners != null) {
                        synchronized (downloadListeners) {
                            for (int i = 0; i < downloadListeners.size(); ++i) {
                                key = downloadListeners.keyAt(i);
                                listener = downloadListeners.get(key);
                                if (listener != null) {
                                    listener.onCanceled(info);
                                }
                            }
                        }
                    }

                    // Notification listeners get the cancel callback only when the info permits
                    // notifications.
                    if (info != null && info.canShowNotification() && subDownloadListeners != null) {
                        synchronized (subDownloadListeners) {
                            for (int i = 0; i < subDownloadListeners.size(); ++i) {
                                key = subDownloadListeners.keyAt(i);
                                listener = subDownloadListeners.get(key);
                                if (listener != null) {
                                    listener.onCanceled(info);
                                }
                            }
                        }
                    }
                }
            });

        }

        DownloadInfo info2 = this.downloadDao.getDownloadInfo(downloadId);
        // With the switch on, any cached info is marked -4. Without it, only an info that is still
        // downloading is marked.
        if (FeatureSwitch.isEnabled(65536)) {
            if (info2 != null) {
                info2.setStatus(-4);
            }
        } else if (info2 != null && DownloadStatus.isDownloading(info2.getStatus())) {
            info2.setStatus(-4);
        }

        // Deletion runs even when no task was found, so a download known only to the cache is
        // still erased.
        deleteDownload(downloadId, deleteFile);
        return true;
    }


    /**
     * A running-map task is restarted through startTask. Otherwise restartFailedTask is tried. The
     * result is always true, whether or not anything was restarted.
     */
    public synchronized boolean resumeDownload(int downloadId) {
        DownloadTask task = this.downloadingTasks.get(downloadId);
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                info.setDownloadFromReserveWifi(false);
            }

            startTask(task);
        } else {
            restartFailedTask(downloadId);
        }

        return true;
    }

    /**
     * Checks failed tasks before retry-delayed ones and returns false if the id is in neither.
     * startTask leads to launchTask, which removes the id from both maps once the task is
     * launched.
     */
    public synchronized boolean restartFailedTask(int downloadId) {
        DownloadTask task = this.failedTasks.get(downloadId);
        if (task == null) {
            task = this.retryDelayTasks.get(downloadId);
        }

        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                info.setDownloadFromReserveWifi(false);
            }
            startTask(task);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns status 7, or any pending retry delay, into status 5 with no retry delay. Other
     * statuses are left alone. Exceptions are printed and swallowed so that callers continue.
     */
    private void prepareRetry(DownloadInfo info) {
        try {
            if (info != null && (info.getStatus() == 7 || info.getRetryDelayStatus() != RetryDelayStatus.NONE)) {
                info.setStatus(5);
                info.setRetryDelayStatus(RetryDelayStatus.NONE);
                String tag = decrypt_string.decrypt(new int[] {47012, 229, 198, 215, 224, 203, 211, 202, 200, 203, 197, 192, 225, 202, 195, 205, 202, 193});
                String message = decrypt_string.decrypt(new int[] {1700, 199, 197, 202, 199, 193, 200, 229, 200, 197, 214, 201});
                Logger2.debug(tag, message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Only a task in downloadingTasks receives the listener; for an id in any other map the call
     * does nothing.
     */
    public synchronized void setNotificationListener(int downloadId, DownloadNotificationListener listener) {
        DownloadTask task = this.downloadingTasks.get(downloadId);
        if (task != null) {
            task.setNotificationEventListener(listener);
        }

    }

    /**
     * Looks in running, paused, failed, retry-delayed and async tasks, in that order, and returns
     * the first task's callback. It returns null if none match; pending placeholders are not
     * searched.
     */
    public synchronized NotificationClickCallback getNotificationClickCallback(int downloadId) {
        DownloadTask task = this.downloadingTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationClickCallback();
        } else {
            task = this.pausedTasks.get(downloadId);
            if (task != null) {
                return task.getNotificationClickCallback();
            } else {
                task = this.failedTasks.get(downloadId);
                if (task != null) {
                    return task.getNotificationClickCallback();
                } else {
                    task = this.retryDelayTasks.get(downloadId);
                    if (task != null) {
                        return task.getNotificationClickCallback();
                    } else {
                        task = this.asyncHandleTasks.get(downloadId);
                        return task != null ? task.getNotificationClickCallback() : null;
                    }
                }
            }
        }
    }

    /**
     * Uses the same lookup order as getNotificationClickCallback, returning null when the id is in
     * none of the five maps.
     */
    public synchronized DownloadNotificationListener getNotificationEventListener(int downloadId) {
        DownloadTask task = this.downloadingTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationEventListener();
        } else {
            task = this.pausedTasks.get(downloadId);
            if (task != null) {
                return task.getNotificationEventListener();
            } else {
                task = this.failedTasks.get(downloadId);
                if (task != null) {
                    return task.getNotificationEventListener();
                } else {
                    task = this.retryDelayTasks.get(downloadId);
                    if (task != null) {
                        return task.getNotificationEventListener();
                    } else {
                        task = this.asyncHandleTasks.get(downloadId);
                        return task != null ? task.getNotificationEventListener() : null;
                    }
                }
            }
        }
    }

    /**
     * Uses the same five-map lookup order, returning null when nothing matches.
     */
    public synchronized IDownloadFileUriProvider getFileUriProvider(int downloadId) {
        DownloadTask task = this.downloadingTasks.get(downloadId);
        if (task != null) {
            return task.getFileUriProvider();
        } else {
            task = this.pausedTasks.get(downloadId);
            if (task != null) {
                return task.getFileUriProvider();
            } else {
                task = this.failedTasks.get(downloadId);
                if (task != null) {
                    return task.getFileUriProvider();
                } else {
                    task = this.retryDelayTasks.get(downloadId);
                    if (task != null) {
                        return task.getFileUriProvider();
                    } else {
                        task = this.asyncHandleTasks.get(downloadId);
                        return task != null ? task.getFileUriProvider() : null;
                    }
                }
            }
        }
    }


    /**
     * A mapped task with info returns true whether or not it was allowed to launch. Without a
     * mapped task, a new task is built from cached info and launched if allowed, but the result is
     * still false. Neither path runs prepareRetry, so the retry state reaches the launch
     * unchanged.
     */
    public synchronized boolean startRetryDelayTask(int downloadId) {
        DownloadTask task = this.retryDelayTasks.get(downloadId);
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                if (info.canStartRetryDelayTask()) {
                    launchTask(task, false);
                }

                return true;
            }
        }

        DownloadInfo info = this.downloadDao.getDownloadInfo(downloadId);
        if (info != null && info.canStartRetryDelayTask()) {
            launchTask(new DownloadTask(info), false);
        }

        return false;
    }

    /**
     * Returns true whenever a mapped task with info exists, even when its info does not allow a
     * restart. The restart goes through startTask, so enqueue rules still apply.
     */
    public synchronized boolean startAsyncTask(int downloadId) {
        DownloadTask task = this.asyncHandleTasks.get(downloadId);
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                if (info.canReStartAsyncTask()) {
                    startTask(task);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Restarts failed tasks whose MIME type is in the list. When feature switch 1048576 is off,
     * validWifi stays true, so wifi-only tasks resume on any network. A null list throws inside
     * the try and is caught, which ends the scan.
     */
    public synchronized void resumeAutoMimeTasks(List<String> resumeMimeTypes) {
        try {
            boolean validWifi = true;
            if (FeatureSwitch.isEnabled(1048576)) {
                validWifi = NetworkUtils.isWifi(DownloadManager2.getAppContext());
            }

            for(int i = 0; i < this.failedTasks.size(); ++i) {
                int downloadId = this.failedTasks.keyAt(i);
                DownloadTask task = this.failedTasks.get(downloadId);
                if (task != null) {
                    DownloadInfo info = task.getDownloadInfo();
                    if (info != null && info.getMimeType() != null && resumeMimeTypes.contains(info.getMimeType()) && (!info.isOnlyWifi() || validWifi)) {
                        info.setAutoResumed(true);
                        info.setShowNotificationForNetworkResumed(true);
                        startTask(task);
                        // A started entry leaves failedTasks, so the next entry shifts into this
                        // index.
                        if (this.failedTasks.get(downloadId) == null) {
                            // For example, with failed keys [3,5,9], starting id 3 at index 0
                            // removes it, so i becomes -1 and the loop increment brings it back to
                            // 0, where id 5 now sits. A task that was only enqueued stays in the
                            // map, and its index is kept.
                            --i;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs only on wifi. Running-map tasks whose info is paused with the reserve-on-wifi flag and
     * whose MIME type is listed are restarted, and the reserve-wifi listener is told about each
     * one.
     */
    public synchronized void resumeReserveWifiTasks(List<String> mimes) {
        try {
            Context context = DownloadManager2.getAppContext();
            if (NetworkUtils.isWifi(context)) {
                for(int i = 0; i < this.downloadingTasks.size(); ++i) {
                    int downloadId = this.downloadingTasks.keyAt(i);
                    DownloadTask task = this.downloadingTasks.get(downloadId);
                    if (task != null) {
                        DownloadInfo info = task.getDownloadInfo();
                        if (info != null && info.getMimeType() != null && mimes.contains(info.getMimeType()) && this.isPausedOnWifi(info)) {
                            info.setAutoResumed(true);
                            info.setShowNotificationForNetworkResumed(true);
                            startTask(task);
                            // Set after startTask because startTask always clears this flag to
                            // false.
                            info.setDownloadFromReserveWifi(true);
                            ReserveWifiStatusListener reserveWifiStatusListener = Downloader.getInstance(context).getReserveWifiStatusListener();
                            if (reserveWifiStatusListener != null) {
                                reserveWifiStatusListener.onStatusChanged(info, 5, 2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only for an info that is in a paused state and marked to resume on wifi; null info
     * gives false.
     */
    private boolean isPausedOnWifi(DownloadInfo info) {
        boolean pausedOnWifi = false;
        if (info != null) {
            if (info.statusInPause()) {
                pausedOnWifi = info.isPauseReserveOnWifi();
            }
        }

        return pausedOnWifi;
    }

    /**
     * Not synchronized itself. Each pauseDownload call takes the monitor separately, working from
     * the subclass's id list as it was when fetched. A null list does nothing.
     */
    public void pauseAll() {
        List<Integer> ids = getAllTaskIds();
        if (ids != null) {
            Iterator it = ids.iterator();

            while(it.hasNext()) {
                int downloadId = (Integer)it.next();
                pauseDownload(downloadId);
            }
        }

    }


    /**
     * Resets retry state on cached info and posts notification removal to the main thread. The
     * rest runs through executeCpuOrRun: if the subclass has no record for the id, SUB listeners
     * get onCanceled, and then eraseDownload removes files, data and map entries.
     */
    public void deleteDownload(final int downloadId, final boolean deleteFile) {
        DownloadInfo info = this.downloadDao.getDownloadInfo(downloadId);
        if (info != null) {
            prepareRetry(info);
        }

        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotificationManager.getInstance().removeNotification(downloadId);
            }
        });
        DownloadManager2.executeCpuOrRun(new Runnable() {
            @Override
            public void run() {
                if (AbstractDownloadManager.this.getTaskRecord(downloadId) == null) {
                    DownloadTask task;
                    // The runnable may run outside the caller's lock, so it takes the instance
                    // monitor before reading the maps.
                    synchronized (AbstractDownloadManager.this) {
                        task = AbstractDownloadManager.this.findTask(downloadId);
                    }
                    if (task != null) {
                        final DownloadInfo info = task.getDownloadInfo();
                        SparseArray<IDownloadListener> subDownloadListeners = task.getDownloadListeners(ListenerType.SUB);
                        if (subDownloadListeners != null) {
                            synchronized (subDownloadListeners) {
                                for (int i = 0; i < subDownloadListeners.size(); ++i) {
                                    int key = subDownloadListeners.keyAt(i);
                                    IDownloadListener listener = subDownloadListeners.get(key);
                                    if (listener != null) {
                                        listener.onCanceled(info);
                                    }
                                }
                            }
                        }
                    }
                }

                AbstractDownloadManager.this.eraseDownload(downloadId, deleteFile);
            }
        }, false);
    }

    /**
     * With deleteFile true, all download files are deleted; otherwise only the temp file is. The
     * info is then erased, stored task data deleted (SQLite errors are printed and skipped), and
     * the id leaves the running map, the deque head, router resumability, the failed, paused and
     * pending maps and the settings cache. Any other Throwable stops the remaining steps and is
     * printed.
     */
    synchronized private void eraseDownload(int downloadId, boolean deleteFile) {
        String tag = decrypt_string.decrypt(new int[] {29712, 81, 114, 99, 84, 127, 103, 126, 124, 127, 113, 116, 85, 126, 119, 121, 126, 117});
        StringBuilder sb = new StringBuilder();
        String msg = decrypt_string.decrypt(new int[] {17169, 114, 125, 116, 112, 99, 85, 126, 102, 127, 125, 126, 112, 117, 85, 112, 101, 112, 88, 127, 66, 100, 115, 69, 121, 99, 116, 112, 117, 43, 43, 120, 117, 44});
        Logger2.debug(tag, sb.append(msg).append(downloadId).append(decrypt_string.decrypt(new int[] {3171, 67, 7, 6, 15, 6, 23, 6, 55, 2, 17, 4, 6, 23, 37, 10, 15, 6, 94})).append(deleteFile).toString());

        try {
            DownloadInfo downloadInfo = this.downloadDao.getDownloadInfo(downloadId);
            if (downloadInfo != null) {
                if (deleteFile) {
                    NetworkUtils.deleteDownloadFiles(downloadInfo, true);
                } else {
                    NetworkUtils.deleteTempFile(downloadInfo.getTempPath(), downloadInfo.getTempName());
                }

                downloadInfo.erase();
            }

            try {
                this.downloadDao.deleteDownloadTaskData(downloadId);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            // Reuses the -4 branch: with sameId 0, removeSameTask drops the running entry and the
            // whole group, and startNextInQueue launches the next queued task.
            updateTaskState(downloadId, 0, -4);
            DownloadProcessRouter.getInstance().setResumable(downloadId, false);
            if (this.failedTasks.get(downloadId) != null) {
                this.failedTasks.remove(downloadId);
            }

            if (this.pausedTasks.get(downloadId) != null) {
                this.pausedTasks.remove(downloadId);
            }

            this.pendingTasks.remove(downloadId);
            DownloadSettings.evict(downloadId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same pre-steps as deleteDownload, but the background step passes deleteFile to
     * eraseDownloadRecord and sends no listener callbacks.
     */
    public void removeDownload(final int downloadId, final boolean deleteFile) {
        DownloadInfo info = this.downloadDao.getDownloadInfo(downloadId);
        if (info != null) {
            prepareRetry(info);
        }

        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotificationManager.getInstance().removeNotification(downloadId);
            }
        });
        DownloadManager2.executeCpuOrRun(new Runnable() {
            @Override
            public void run() {
                AbstractDownloadManager.this.getTaskRecord(downloadId);
                AbstractDownloadManager.this.eraseDownloadRecord(downloadId, deleteFile);
            }
        }, false);
    }

    /**
     * Deletes files according to deleteFile, erases the info, deletes stored task data and writes
     * the erased info back. Unlike eraseDownload it does not call updateTaskState, so
     * downloadingTasks and the waiting deque are left as they are.
     */
    synchronized private void eraseDownloadRecord(int downloadId, boolean deleteFile) {
        try {
            DownloadInfo downloadInfo = this.downloadDao.getDownloadInfo(downloadId);
            if (downloadInfo != null) {
                NetworkUtils.deleteDownloadFiles(downloadInfo, deleteFile);
                downloadInfo.erase();
            }

            try {
                this.downloadDao.deleteDownloadTaskData(downloadId);
                this.downloadDao.updateDownloadInfo(downloadInfo);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            if (this.failedTasks.get(downloadId) != null) {
                this.failedTasks.remove(downloadId);
            }

            if (this.pausedTasks.get(downloadId) != null) {
                this.pausedTasks.remove(downloadId);
            }

            this.pendingTasks.remove(downloadId);
            DownloadSettings.evict(downloadId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }



    /**
     * Only a running-map task is affected. The flag is set before startTask so the relaunch sees
     * it.
     */
    public synchronized void forceIgnoreRecommendSize(int downloadId) {
        DownloadTask task = this.downloadingTasks.get(downloadId);
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                info.setForceIgnoreRecommendSize(true);
                startTask(task);
            }
        }
    }

    /**
     * Id 0 is always false; only running and failed tasks count.
     */
    public synchronized boolean hasTask(int downloadId) {
        return downloadId != 0 && (this.downloadingTasks.get(downloadId) != null || this.failedTasks.get(downloadId) != null);
    }

    /**
     * Searches the five state maps first and the pending placeholders second.
     */
    public synchronized void removeDownloadListener(int downloadId, int sourceId, IDownloadListener listener, ListenerType listenerType, boolean isSub) {
        DownloadTask task = this.findTask(downloadId);
        if (task == null) {
            task = this.pendingTasks.get(downloadId);
        }

        if (task != null) {
            task.removeDownloadListener(sourceId, listener, listenerType, isSub);
        }

    }


    /**
     * Delegates with dispatchIfFinished true, so a finished download replays its final state to
     * the new listener.
     */
    public synchronized void addDownloadListener(int downloadId, int sourceId, IDownloadListener mainListener, ListenerType listenerType, boolean isSub) {
        this.addDownloadListenerInternal(downloadId, sourceId, mainListener, listenerType, isSub, true);
    }

    /**
     * For a known task, adds the listener. If the subclass has no live record, a MAIN or permitted
     * NOTIFICATION listener is also posted the final state: status -3 gives onSuccessed and -1
     * gives onFailed with code 1000, while other statuses get no callback. With no task and
     * feature switch 32768 on, cached info that is not status -3 gets a pending placeholder that
     * collects the listener until launchTask copies it.
     */
    public synchronized void addDownloadListenerInternal(int downloadId, int sourceId, IDownloadListener listener, ListenerType listenerType, boolean isSub, boolean dispatchIfFinished) {
        DownloadTask task = this.findTask(downloadId);
        if (task != null) {
            task.addDownloadListener(sourceId, listener, listenerType, isSub);
            final DownloadInfo info = task.getDownloadInfo();
            if (dispatchIfFinished && info != null && !hasTaskRecord(downloadId) && (listenerType == ListenerType.MAIN || listenerType == ListenerType.NOTIFICATION)) {
                // canNotify is false only for a NOTIFICATION listener when the info disallows
                // notifications.
                boolean canNotify = !(listenerType == ListenerType.NOTIFICATION && !info.canShowNotification());
                if (canNotify) {
                    final IDownloadListener downloadListener = listener;
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadListener != null) {
                                // The status is read when the runnable runs on the main thread,
                                // not when it was posted.
                                if (info.getStatus() == -3) {
                                    downloadListener.onSuccessed(info);
                                } else if (info.getStatus() == -1) {
                                    downloadListener.onFailed(info, new BaseException(1000, decrypt_string.decrypt(new int[] {43128, 12, 10, 1, 88, 25, 28, 28, 88, 20, 17, 11, 12, 29, 22, 29, 10, 88, 30, 23, 10, 88, 30, 25, 17, 20, 29, 28, 88, 12, 25, 11, 19})));
                                }
                            }
                        }
                    });
                }
            }
        } else if (FeatureSwitch.isEnabled(32768)) {
            DownloadInfo downloadInfo = this.downloadDao.getDownloadInfo(downloadId);
            if (downloadInfo != null && downloadInfo.getStatus() != -3) {
                DownloadTask pendingTask = this.pendingTasks.get(downloadId);
                if (pendingTask == null) {
                    pendingTask = new DownloadTask(downloadInfo);
                    this.pendingTasks.put(downloadId, pendingTask);
                }

                pendingTask.addDownloadListener(sourceId, listener, listenerType, isSub);
            }
        }

    }

    /**
     * Searches running, failed, paused, retry-delayed and async tasks, in that order, and returns
     * null if none match. Paused is checked after failed here, the reverse of the notification
     * getters above.
     */
    private DownloadTask findTask(int downloadId) {
        DownloadTask task = this.downloadingTasks.get(downloadId);
        if (task == null) {
            task = this.failedTasks.get(downloadId);
            if (task == null) {
                task = this.pausedTasks.get(downloadId);
                if (task == null) {
                    task = this.retryDelayTasks.get(downloadId);
                    if (task == null) {
                        task = this.asyncHandleTasks.get(downloadId);
                    }
                }
            }
        }

        return task;
    }



    /**
     * Not synchronized itself; each getDownloadInfo call locks on its own. An empty MIME type
     * returns null, and each id whose info matches exactly is collected.
     */
    public List<DownloadInfo> getInfosByMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        } else {
            List<Integer> ids = getAllTaskIds();
            List<DownloadInfo> infos = new ArrayList();
            Iterator iterator = ids.iterator();

            while(iterator.hasNext()) {
                int downloadId = (Integer)iterator.next();
                DownloadInfo info = this.getDownloadInfo(downloadId);
                if (info != null && mimeType.equals(info.getMimeType())) {
                    infos.add(info);
                }
            }

            return infos;
        }
    }

    /**
     * MAIN listeners are always dispatched. NOTIFICATION listeners are dispatched only when
     * notifications are allowed or the info auto-installs without one. handleMessage passes the
     * status code (msg.what) as the first argument.
     */
    private void notifyListeners(int downloadId, BaseException exception, DownloadTask task) {
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            SparseArray<IDownloadListener> mainList = task.getDownloadListeners(ListenerType.MAIN);
            SparseArray<IDownloadListener> notifyList = task.getDownloadListeners(ListenerType.NOTIFICATION);
            boolean canNotify = task.canShowNotification() || info.isAutoInstallWithoutNotification();
            DownloadEventDispatcher.dispatchListeners(downloadId, mainList, true, info, exception);
            DownloadEventDispatcher.dispatchListeners(downloadId, notifyList, canNotify, info, exception);
        }

    }

    /**
     * If the head has the finished id, it is polled and the new head is launched. For example,
     * with queue [A,B], A failing polls A and launches B, which stays at the head until it
     * finishes. If the finished id is not the head, the head is launched again; launchTask then
     * only merges listeners, because it is already downloading.
     */
    private void startNextInQueue(int downloadId) {
        if (!this.waitingQueue.isEmpty()) {
            DownloadTask task = this.waitingQueue.getFirst();
            if (task != null && task.getDownloadId() == downloadId) {
                this.waitingQueue.poll();
            }

            if (!this.waitingQueue.isEmpty()) {
                DownloadTask nextTask = this.waitingQueue.getFirst();
                if (nextTask != null) {
                    launchTask(nextTask, true);
                }
            }

        }
    }

    /**
     * With sameId 0, the running entry and the whole group are dropped. Otherwise only that member
     * leaves the group, and the running entry goes once the group is empty or missing. For
     * example, with group {h1,h2}, removing h1 leaves size 1 and the running entry stays; removing
     * h2 then empties the group and removes both.
     */
    private void removeSameTask(int downloadId, int sameId) {
        String str = decrypt_string.decrypt(new int[] {49924, 118, 97, 105, 107, 114, 97, 80, 101, 119, 111, 36, 109, 96, 62, 36}) + downloadId + decrypt_string.decrypt(new int[] {4054, 246, 186, 191, 165, 162, 179, 184, 179, 164, 246, 190, 183, 165, 149, 185, 178, 179, 236, 246}) + sameId;
        Logger2.debug(decrypt_string.decrypt(new int[] {10352, 49, 18, 3, 52, 31, 7, 30, 28, 31, 17, 20, 53, 30, 23, 25, 30, 21}), str);
        if (sameId == 0) {
            this.downloadingTasks.remove(downloadId);
            this.sameTaskGroups.remove(downloadId);
        } else {
            SparseArray<DownloadTask> sameTasks = (SparseArray) this.sameTaskGroups.get(downloadId);
            if (sameTasks != null) {
                sameTasks.remove(sameId);
                Logger2.debug(decrypt_string.decrypt(new int[] {10352, 49, 18, 3, 52, 31, 7, 30, 28, 31, 17, 20, 53, 30, 23, 25, 30, 21}), decrypt_string.decrypt(new int[] {35483, 250, 253, 239, 254, 233, 187, 255, 244, 236, 245, 247, 244, 250, 255, 207, 250, 232, 240, 204, 242, 239, 243, 215, 242, 232, 239, 254, 245, 254, 233, 214, 250, 235, 187, 233, 254, 246, 244, 237, 254, 207, 250, 232, 240, 187, 239, 250, 232, 240, 218, 233, 233, 250, 226, 181, 232, 242, 225, 254, 161, 187}) + sameTasks.size());
                if (sameTasks.size() == 0) {
                    this.downloadingTasks.remove(downloadId);
                    this.sameTaskGroups.remove(downloadId);
                }
            } else {
                this.downloadingTasks.remove(downloadId);
            }
        }

    }

    /**
     * Moves a task between maps for a reported status. -7 and -1 go to failed, 7 to retry-delayed
     * and 8 to async, the first three only if a running entry exists. -6 and -3 go to paused, and
     * -4 is just removed. Every case except -6 then advances the queue, and any status not listed
     * changes nothing.
     */
    public synchronized void updateTaskState(int downloadId, int sameId, int status) {
        switch(status) {
            case -7:
            case -1:
                DownloadTask tempTask = this.downloadingTasks.get(downloadId);
                if (tempTask != null) {
                    if (this.failedTasks.get(downloadId) == null) {
                        this.failedTasks.put(downloadId, tempTask);
                    }

                    this.removeSameTask(downloadId, sameId);
                }

                this.startNextInQueue(downloadId);
                break;
            case -6:
                tempTask = this.downloadingTasks.get(downloadId);
                this.pausedTasks.put(downloadId, tempTask);
                this.removeSameTask(downloadId, sameId);
                break;
            case -4:
                this.removeSameTask(downloadId, sameId);
                this.startNextInQueue(downloadId);
                break;
            case -3:
                tempTask = this.downloadingTasks.get(downloadId);
                this.pausedTasks.put(downloadId, tempTask);
                this.removeSameTask(downloadId, sameId);
                this.startNextInQueue(downloadId);
                break;
            case 7:
                tempTask = this.downloadingTasks.get(downloadId);
                if (tempTask != null) {
                    if (this.retryDelayTasks.get(downloadId) == null) {
                        this.retryDelayTasks.put(downloadId, tempTask);
                    }

                    this.removeSameTask(downloadId, sameId);
                }

                this.startNextInQueue(downloadId);
                break;
            case 8:
                tempTask = this.downloadingTasks.get(downloadId);
                // Status 8 only copies the task into the async map. It stays in downloadingTasks,
                // and removeSameTask is not called.
                if (tempTask != null && this.asyncHandleTasks.get(downloadId) == null) {
                    this.asyncHandleTasks.put(downloadId, tempTask);
                }
                this.startNextInQueue(downloadId);
        }

    }

    @Override
    public void handleMessage(Message msg) {
        final int downloadId = msg.arg1;
        final int sameId = msg.arg2;
        DownloadTask task = null;
        BaseException exception = null;
        Logger2.debug(decrypt_string.decrypt(new int[] {31733, 180, 151, 134, 177, 154, 130, 155, 153, 154, 148, 145, 176, 155, 146, 156, 155, 144}), decrypt_string.decrypt(new int[] {60929, 105, 96, 111, 101, 109, 100, 76, 114, 102, 33, 104, 101, 59, 33}) + downloadId + decrypt_string.decrypt(new int[] {13217, 129, 205, 200, 210, 213, 196, 207, 196, 211, 129, 201, 192, 210, 226, 206, 197, 196, 155, 129}) + sameId);
        // An exception attached to the message is passed on to the listeners with the status.
        if (msg.obj != null && msg.obj instanceof Exception) {
            exception = (BaseException)msg.obj;
        }

        synchronized(this) {
            if (sameId == 0) {
                task = this.downloadingTasks.get(downloadId);
            } else {
                SparseArray<DownloadTask> sameTasks = (SparseArray) this.sameTaskGroups.get(downloadId);
                if (sameTasks != null) {
                    task = sameTasks.get(sameId);
                }
            }

            if (task == null) {
                return;
            }

            this.notifyListeners(msg.what, exception, task);
            updateTaskState(downloadId, sameId, msg.what);
        }

    }

    /**
     * Updates the cached info if present, then the subclass stores the speed even when no cached
     * info exists.
     */
    public void setThrottleNetSpeed(int downloadId, long threadNetSpeed) {
        DownloadInfo info = this.downloadDao.getDownloadInfo(downloadId);
        if (info != null) {
            info.setThrottleNetSpeed(threadNetSpeed);
        }

        this.saveThrottleNetSpeed(downloadId, threadNetSpeed);
    }
}
