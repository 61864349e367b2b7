/*
 * Tracks one download task through its life: the download engine calls start, resume,
 * onHeadersReceived, onBytesDownloaded, pause, onRemoved, the failure methods and the completion
 * methods, and each writes matching state to the DownloadCacheStore and routes a numeric status
 * through dispatchStatus. dispatchStatus updates the shared DownloadInfo, reports to
 * DownloadMonitor and fires the ALL-type listeners directly. It then posts a message to the
 * Handler when MAIN or notification listeners qualify, or else updates the queue manager's task
 * state. Progress posts are throttled by byte and time thresholds set once headers arrive, and
 * completion runs the task's complete handlers before the final status is reported.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.VerifyCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ByteVerifyException;
import com.ss.android.socialbase.downloader.exception.PauseException;
import com.ss.android.socialbase.downloader.impls.AbstractDownloadManager;
import com.ss.android.socialbase.downloader.impls.DownloadRetryScheduler;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.DownloadEventDispatcher;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Updates the status of a download task, persists it and dispatches it to the task's listeners.
 */
public class DownloadStatusHandler {

    private static final String TAG = "ln";

    /**
     * Receives status messages for main and notification listeners; when it is null, every status
     * goes to the queue manager instead.
     */
    private final Handler handler;
    /**
     * This and the listener and depend fields below are re-read from downloadTask on every
     * dispatch, so listeners added after construction are still reached.
     */
    private DownloadInfo downloadInfo;
    private SparseArray<IDownloadListener> mainListeners;
    private SparseArray<IDownloadListener> notifyListeners;
    private SparseArray<IDownloadListener> allListeners;
    private DownloadDepend depend;
    private DownloadMonitorDepend monitorDepend;
    private DownloadTask downloadTask;
    private final DownloadCacheStore dao;

    /**
     * Set when headers arrive; the next progress dispatch stores status 4 once and clears it.
     */
    private boolean progressStarted = false;
    /**
     * Uptime in milliseconds of the last accepted progress post; 0 until the first check after the
     * initial one.
     */
    private volatile long lastProgressTime = 0;
    /**
     * Bytes received since the last accepted progress post; failures and chunk errors also reset
     * it.
     */
    private final AtomicLong pendingBytes = new AtomicLong();
    /**
     * Zero until onHeadersReceived sets it; with zero, any non-negative pendingBytes passes the
     * byte test, so every check after the first posts.
     */
    private long minByteInterval;
    private int minProgressInterval;
    /**
     * Makes the very first shouldPostProgress call pass regardless of the thresholds.
     */
    private boolean firstProgressDone = false;
    /**
     * Read once from a per-task setting; it selects the step order in completeFromCache and
     * onFileVerified.
     */
    private final boolean updateInfoOnSuccess;

    /**
     * refreshTaskState runs first so downloadInfo and the listeners are set before anything else;
     * a task without info disables updateInfoOnSuccess.
     */
    public DownloadStatusHandler(DownloadTask task, Handler handler) {
        this.downloadTask = task;
        refreshTaskState();
        this.handler = handler;
        this.dao = DownloadManager2.getDownloadCache();

        final DownloadInfo info = task.getDownloadInfo();
        if (info != null) {
            this.updateInfoOnSuccess = DownloadSettings.getInstanceById(info.getId()).isEnabled(decrypt_string.decrypt(new int[]{23597, 75, 68, 85, 114, 94, 89, 76, 95, 89, 114, 90, 68, 89, 69, 114, 75, 68, 65, 72, 114, 72, 85, 68, 94, 89, 114, 88, 93, 73, 76, 89, 72, 114, 72, 95, 95, 66, 95}));
        } else {
            this.updateInfoOnSuccess = false;
        }
    }

    /**
     * Does nothing when the task is null, leaving the previously copied values in place.
     */
    private void refreshTaskState() {
        final DownloadTask task = this.downloadTask;
        if (task == null) return;

        downloadInfo = task.getDownloadInfo();
        mainListeners = task.getDownloadListeners(ListenerType.MAIN);
        notifyListeners = task.getDownloadListeners(ListenerType.NOTIFICATION);
        allListeners = task.getDownloadListeners(ListenerType.ALL);
        depend = task.getDepend();
        monitorDepend = task.getMonitorDepend();
    }

    /**
     * Status 1 is set on the caller's thread, but persistence and notification happen on the CPU
     * executor; if that executor is null, nothing is persisted or reported.
     */
    public void start() {
        if (downloadInfo.canSkipStatusHandler()) return;
        downloadInfo.setStatus(1);
        startAsync();
    }

    private void startAsync() {
        final Executor executor = DownloadManager2.getCpuThreadExecutor();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    dao.onDownloadPrepare(downloadInfo.getId());
                    notifyStatus(1, null);
                }
            });
        }
    }

    /**
     * A skippable task only flips its skip flag and is neither persisted nor reported. Otherwise a
     * first download also reports 6, which dispatchStatus stores as 2, before the regular status
     * 2.
     */
    public void resume() {
        if (downloadInfo.canSkipStatusHandler()) {
            downloadInfo.changeSkipStatus();
            return;
        }
        dao.updateStatus(downloadInfo.getId(), 2);
        if (downloadInfo.isFirstDownload()) {
            notifyStatus(6, null);
        }
        notifyStatus(2, null);
    }

    /**
     * The server name is applied only when the info has no name yet. A persistence failure is
     * swallowed so listeners still get status 3, and the throttle thresholds are computed from the
     * total only after that notification.
     */
    public void onHeadersReceived(long totalBytes, String eTag, String name) {
        downloadInfo.setTotalBytes(totalBytes);
        downloadInfo.seteTag(eTag);
        if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(downloadInfo.getName())) {
            downloadInfo.setName(name);
        }
        try {
            dao.onDownloadConnected(downloadInfo.getId(), totalBytes, eTag, name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyStatus(3, null);

        minByteInterval = downloadInfo.getMinByteIntervalForPostToMainThread(totalBytes);
        minProgressInterval = downloadInfo.getMinProgressTimeMsInterval();

        progressStarted = true;

        DownloadRetryScheduler.getInstance().onRetryCheck();
    }

    /**
     * The delta is counted both in the throttle counter and in the info's current bytes; the
     * return value tells whether this call forced a progress post.
     */
    public boolean onBytesDownloaded(long delta) {
        pendingBytes.addAndGet(delta);
        downloadInfo.increaseCurBytes(delta);
        long now = SystemClock.uptimeMillis();
        return postProgress(now, shouldPostProgress(now));
    }

    /**
     * Status -4 reaches only the ALL listeners, because dispatchStatus returns before the handler
     * and the queue manager.
     */
    public void onWaiting() {
        notifyStatus(-4, null);
    }

    /**
     * The status is set before the write, so a failing database write still leaves the info paused
     * and listeners notified.
     */
    public void pause() {
        downloadInfo.setStatus(-2);
        try {
            dao.onDownloadPause(downloadInfo.getId(), downloadInfo.getCurBytes());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        notifyStatus(-2, null);
    }

    public void onRemoved() {
        downloadInfo.setStatus(-7);
        try {
            dao.onDownloadCancel(downloadInfo.getId());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        notifyStatus(-7, null);
    }

    /**
     * Clearing pendingBytes means the throttle starts from zero when the download is retried.
     */
    public void onFailure(BaseException exception, boolean allowRetry) {
        downloadInfo.setFirstDownload(false);
        pendingBytes.set(0);
        markFailed(exception, allowRetry);
    }

    /**
     * Same bookkeeping as onFailure, but reports 10 when retry is allowed and 9 otherwise, instead
     * of 7 or 5.
     */
    public void onChunkError(DownloadChunk chunk, BaseException exception, boolean allowRetry) {
        downloadInfo.setFirstDownload(false);
        pendingBytes.set(0);
        dao.onDownloadRetry(downloadInfo.getId());
        dispatchStatus(allowRetry ? 10 : 9, exception, true);
    }

    public void onError(BaseException exception) {
        downloadInfo.setFirstDownload(false);
        handleDownloadError(exception);
    }

    /**
     * Persists the error, normalizes the exception, reports it and optionally hands the task to
     * the retry scheduler.
     */
    private void handleDownloadError(BaseException exception) {
        Log.d(TAG, decrypt_string.decrypt(new int[]{8193, 105, 96, 111, 101, 109, 100, 68, 115, 115, 110, 115, 59, 59}) + exception + decrypt_string.decrypt(new int[]{45385, 105, 68, 67}) + Log.getStackTraceString(new Throwable()));
        // When the database itself is full, the task's stored data is deleted instead of writing
        // an error record; a failing error write also falls back to deletion.
        if (exception != null && exception.getCause() != null && (exception.getCause() instanceof SQLiteFullException)) {
            try {
                dao.deleteDownloadTaskData(downloadInfo.getId());
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                dao.onDownloadError(downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (SQLiteException e) {
                try {
                    dao.deleteDownloadTaskData(downloadInfo.getId());
                } catch (SQLiteException e2) {
                    e2.printStackTrace();
                }
            }
        }

        exception = checkNetworkError(exception);
        downloadInfo.setFailedException(exception);

        // A PauseException is reported as -2 rather than -1, so listeners see a pause, not an
        // error.
        notifyStatus(exception instanceof PauseException ? -2 : -1, exception);

        // Retry scheduling happens only when this per-task integer setting is above 0; the default
        // 0 skips it.
        if (DownloadSettings.getInstanceById(downloadInfo.getId()).getIntOrDefault(decrypt_string.decrypt(new int[]{47469, 31, 8, 25, 31, 20, 50, 30, 14, 5, 8, 9, 24, 1, 8}), 0) > 0) {
            DownloadRetryScheduler.getInstance().handleDownloadFailure(downloadInfo);
        }
    }

    /**
     * Applies only when a per-task setting equals 1 (the default) and the exception counts as a
     * network error. With no network available it becomes code 1013 for Wi-Fi-only tasks or 1049
     * otherwise, keeping the message; a null context leaves it unchanged.
     */
    private BaseException checkNetworkError(BaseException exception) {
        if (DownloadSettings.getInstanceById(downloadInfo.getId()).getIntOrDefault(decrypt_string.decrypt(new int[]{14130, 86, 93, 69, 92, 94, 93, 83, 86, 109, 84, 83, 91, 94, 87, 86, 109, 81, 90, 87, 81, 89, 109, 92, 87, 70}), 1) == 1 && NetworkUtils.isNetworkError(exception)) {
            Context context = DownloadManager2.getAppContext();
            if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
                exception = new BaseException(downloadInfo.isOnlyWifi() ? 1013 : 1049, exception.getErrorMessage());
            }
        }
        return exception;
    }

    /**
     * Checks three conditions in order: current bytes must equal the total unless verification is
     * ignored (else 1027), current bytes must be positive (else 1026), and the total must be
     * positive unless ignored (else 1044). For example, 500 of 1000 bytes gives 1027; 0 of 0
     * passes the first check but fails with 1026.
     */
    public void verifyDownload() {
        downloadInfo.setFirstDownload(false);

        if (downloadInfo.isIgnoreDataVerify() || downloadInfo.getCurBytes() == downloadInfo.getTotalBytes()) {
            if (downloadInfo.getCurBytes() > 0) {
                if (downloadInfo.isIgnoreDataVerify() || downloadInfo.getTotalBytes() > 0) {
                    Logger2.debug(TAG, decrypt_string.decrypt(new int[]{36486}) + downloadInfo.getName() + decrypt_string.decrypt(new int[]{31795, 19, 92, 93, 112, 92, 94, 67, 95, 86, 71, 86, 87, 19, 64, 71, 82, 65, 71, 19, 64, 82, 69, 86, 19, 85, 90, 95, 86, 19, 82, 64, 19, 71, 82, 65, 84, 86, 71, 19, 93, 82, 94, 86}));
                    // Prefers the task's current monitor over the one cached at the last refresh.
                    DownloadMonitorDepend monitor = this.monitorDepend;
                    if (downloadTask != null) {
                        monitor = downloadTask.getMonitorDepend();
                    }
                    // Completion or error is reported from the verify callback rather than
                    // returned here.
                    NetworkUtils.verifyDownloadData(downloadInfo, monitor, new VerifyCallback() {
                        @Override
                        public void onSuccess() {
                            onCompleted();
                        }

                        @Override
                        public void onFailed(BaseException e) {
                            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{11702, 197, 215, 192, 211, 240, 223, 218, 211, 247, 197, 226, 215, 196, 209, 211, 194, 248, 215, 219, 211, 150, 217, 216, 240, 215, 223, 218, 211, 210, 150, 140, 150}) + (e != null ? e.getErrorMessage() : decrypt_string.decrypt(new int[]{42185})));
                            onError(e);
                        }
                    });
                } else {
                    Logger2.debug(TAG, downloadInfo.getErrorBytesLog());
                    onError(new ByteVerifyException(1044, decrypt_string.decrypt(new int[]{56024, 140, 183, 172, 185, 180, 154, 161, 172, 189, 171, 248, 177, 171, 248, 232, 244, 248, 186, 161, 172, 189, 171, 248, 187, 176, 185, 182, 191, 189, 188, 248, 175, 177, 172, 176, 248, 168, 170, 183, 187, 189, 171, 171, 248, 226, 248}) + downloadInfo.getByteInvalidRetryStatus()));
                }
            } else {
                Logger2.debug(TAG, downloadInfo.getErrorBytesLog());
                onError(new ByteVerifyException(1026, decrypt_string.decrypt(new int[]{49194, 73, 95, 88, 104, 83, 94, 79, 89, 10, 67, 89, 10, 26, 6, 10, 72, 83, 94, 79, 89, 10, 73, 66, 75, 68, 77, 79, 78, 10, 93, 67, 94, 66, 10, 90, 88, 69, 73, 79, 89, 89, 10, 16, 10}) + downloadInfo.getByteInvalidRetryStatus()));
            }
        } else {
            Logger2.debug(TAG, downloadInfo.getErrorBytesLog());
            onError(new ByteVerifyException(1027, decrypt_string.decrypt(new int[]{25143, 84, 66, 69, 69, 82, 89, 67, 23, 85, 78, 67, 82, 68, 23, 94, 68, 23, 89, 88, 67, 23, 82, 70, 66, 86, 91, 68, 23, 67, 88, 23, 67, 88, 67, 86, 91, 23, 85, 78, 67, 82, 68, 27, 23, 85, 78, 67, 82, 68, 23, 84, 95, 86, 89, 80, 82, 83, 23, 64, 94, 67, 95, 23, 71, 69, 88, 84, 82, 68, 68, 23, 13, 23}) + downloadInfo.getByteInvalidRetryStatus()));
        }
    }

    /**
     * Complete handlers run first; if one throws, the error is reported and nothing is marked
     * complete. Status -3 is reported before the database writes, and any Throwable from those
     * steps becomes error 1008.
     */
    private void onCompleted() {
        try {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{3176, 27, 9, 30, 13, 46, 1, 4, 13, 41, 27, 60, 9, 26, 15, 13, 28, 38, 9, 5, 13, 72, 7, 6, 59, 29, 11, 11, 13, 27, 27}));
            try {
                runCompleteHandlers();
            } catch (BaseException e) {
                onError(e);
                return;
            }

            downloadInfo.setFirstSuccess(false);
            downloadInfo.setSuccessByCache(false);
            notifyStatus(-3, null);

            dao.onDownloadCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            dao.deleteDownloadChunks(downloadInfo.getId());
            dao.updateStatus(downloadInfo.getId(), -3);
        } catch (Throwable e) {
            onError(new BaseException(1008, NetworkUtils.getErrorMessage(e, decrypt_string.decrypt(new int[]{45904, 63, 62, 19, 63, 61, 32, 60, 53, 36, 53, 52}))));
        }
    }

    /**
     * Both branches report -3 and write the same completion records; with updateInfoOnSuccess the
     * whole DownloadInfo is also saved before the status. Handler failures propagate to the
     * caller.
     */
    public void completeFromCache() throws BaseException {
        if (updateInfoOnSuccess) {
            runCompleteHandlers();
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{41155, 172, 173, 128, 172, 174, 179, 175, 166, 183, 166, 133, 172, 177, 133, 170, 175, 166, 134, 187, 170, 176, 183}));

            downloadInfo.setSuccessByCache(true);
            notifyStatus(-3, null);

            dao.onDownloadCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            dao.deleteDownloadChunks(downloadInfo.getId());
            dao.updateDownloadInfo(downloadInfo);
            dao.updateStatus(downloadInfo.getId(), -3);
        } else {
            runCompleteHandlers();
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{41155, 172, 173, 128, 172, 174, 179, 175, 166, 183, 166, 133, 172, 177, 133, 170, 175, 166, 134, 187, 170, 176, 183}));

            downloadInfo.setSuccessByCache(true);
            notifyStatus(-3, null);

            dao.onDownloadCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            dao.deleteDownloadChunks(downloadInfo.getId());
            dao.updateStatus(downloadInfo.getId(), -3);
        }
    }

    /**
     * With updateInfoOnSuccess, the existing file is applied to the info before handlers run and
     * the info is saved last. Otherwise the info is saved first, so the stored copy lacks the file
     * handling and handler changes.
     */
    public void onFileVerified(String path) throws BaseException {
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{6327, 216, 217, 244, 216, 218, 199, 219, 210, 195, 210, 241, 216, 197, 241, 222, 219, 210, 242, 207, 222, 196, 195, 151, 210, 207, 222, 196, 195, 227, 214, 197, 208, 210, 195, 241, 222, 219, 210, 249, 214, 218, 210, 151, 222, 196, 151}) + path + decrypt_string.decrypt(new int[]{4747, 171, 233, 254, 255, 171, 232, 254, 249, 197, 234, 230, 238, 171, 226, 248, 171}) + downloadInfo.getName());

        if (updateInfoOnSuccess) {
            NetworkUtils.handleExistingFile(downloadInfo, path);
            runCompleteHandlers();
            downloadInfo.setSuccessByCache(true);
            notifyStatus(-3, null);
            dao.updateDownloadInfo(downloadInfo);
        } else {
            dao.updateDownloadInfo(downloadInfo);
            NetworkUtils.handleExistingFile(downloadInfo, path);
            downloadInfo.setSuccessByCache(true);
            runCompleteHandlers();
            notifyStatus(-3, null);
        }
    }

    /**
     * An empty handler list does nothing, not even status 11. Otherwise 11 is reported and the
     * info saved, then each handler whose needHandle passes runs and the info is saved after it.
     * The first failure stops the loop, and non-BaseException throwables are wrapped as 1071.
     */
    private void runCompleteHandlers() throws BaseException {
        List<DownloadCompleteHandler> handlers = downloadTask.getDownloadCompleteHandlers();
        if (!handlers.isEmpty()) {
            DownloadInfo info = downloadInfo;
            notifyStatus(11, null);
            dao.updateDownloadInfo(info);

            for (DownloadCompleteHandler handler : handlers) {
                try {
                    if (handler.needHandle(info)) {
                        handler.handle(info);
                        dao.updateDownloadInfo(info);
                    }
                } catch (BaseException e) {
                    throw e;
                } catch (Throwable e) {
                    throw new BaseException(1071, e);
                }
            }
        }
    }

    /**
     * When current bytes equal the total, only the byte count is persisted and false is returned,
     * so the final bytes never produce a status 4 event. Otherwise 4 is dispatched every time, but
     * the handler gets a message only when forced and the info wants progress posts.
     */
    private boolean postProgress(long now, boolean force) {
        if (downloadInfo.getCurBytes() == downloadInfo.getTotalBytes()) {
            try {
                dao.onDownloadProgress(downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        if (progressStarted) {
            progressStarted = false;
            downloadInfo.setStatus(4);
        }

        // With notify false, dispatchStatus skips the handler and updates the queue manager
        // instead.
        dispatchStatus(4, null, downloadInfo.isNeedPostProgress() && force);
        return force;
    }

    /**
     * For example, with a 1000-byte and 500 ms threshold and the last post at 10000, a call at
     * 10200 with 600 pending bytes fails. A call at 10600 passes on time alone, records 10600 and
     * clears the pending bytes.
     */
    private boolean shouldPostProgress(long now) {
        if (!firstProgressDone) {
            firstProgressDone = true;
            return true;
        }

        final long deltaTime = now - lastProgressTime;
        boolean should = pendingBytes.get() >= minByteInterval || deltaTime >= minProgressInterval;

        if (should) {
            lastProgressTime = now;
            pendingBytes.set(0L);
        }
        return should;
    }

    /**
     * Records the retry, then reports 7 when retry is allowed and 5 when it is not.
     */
    private void markFailed(BaseException exception, boolean allowRetry) {
        dao.onDownloadRetry(downloadInfo.getId());
        notifyStatus(allowRetry ? 7 : 5, exception);
    }

    private void notifyStatus(int status, BaseException exception) {
        dispatchStatus(status, exception, true);
    }

    /**
     * Status 8 is set directly rather than dispatched, so no listener hears it; only the queue
     * manager is updated.
     */
    public void onPendingHandle() {
        downloadInfo.setStatus(8);
        downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.PENDING);
        AbstractDownloadManager calculator = DownloadManager2.getDownloadQueueManager();
        if (calculator != null) {
            calculator.updateTaskState(downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), 8);
        }
    }

    private void dispatchStatus(int status, BaseException exception, boolean notify) {
        final int oldStatus = downloadInfo.getStatus();
        // Drops progress that arrives after status -3, so a late post cannot overwrite that
        // status.
        if (oldStatus == -3 && status == 4) return;

        refreshTaskState();

        // Timing updates apply to statuses other than 4 that DownloadStatus marks for real-time
        // upload.
        if (status != 4 && DownloadStatus.isRealTimeUploadStatus(status)) {
            downloadInfo.updateRealDownloadTime(false);
            if (DownloadStatus.isTimeUploadStatus(status)) {
                downloadInfo.updateDownloadTime();
            }
        }

        // Monitor reporting is skipped for infos flagged as listeners added to the same task.
        if (!downloadInfo.isAddListenerToSameTask()) {
            DownloadMonitor.reportMonitorStatus(downloadTask, exception, status);
        }

        // Status 6 is stored as 2 and -6 as -3; listeners still receive the original value.
        if (status == 6) {
            downloadInfo.setStatus(2);
        } else if (status == -6) {
            downloadInfo.setStatus(-3);
        } else {
            downloadInfo.setStatus(status);
        }

        // Leaving -3 or -1 finishes any retry-delay, async-handle or byte-invalid sub-state that
        // is still running.
        if (oldStatus == -3 || oldStatus == -1) {
            if (downloadInfo.getRetryDelayStatus() == RetryDelayStatus.RUNNING) {
                downloadInfo.setRetryDelayStatus(RetryDelayStatus.DONE);
            }
            if (downloadInfo.getAsyncHandleStatus() == AsyncHandleStatus.RUNNING) {
                downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.DONE);
            }
            if (downloadInfo.getByteInvalidRetryStatus() == ByteInvalidStatus.RUNNING) {
                downloadInfo.setByteInvalidRetryStatus(ByteInvalidStatus.DONE);
            }
        }

        DownloadEventDispatcher.dispatchListeners(status, allListeners, true, downloadInfo, exception);

        if (status == -4) return;

        // Main listeners take precedence. Notification listeners get a message only when a
        // notification may show or auto-install is set. The message carries the status, task id,
        // same-task hash and exception.
        if (notify && handler != null) {
            if (mainListeners != null && mainListeners.size() > 0) {
                handler.obtainMessage(status, downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), exception).sendToTarget();
                return;
            }

            if (notifyListeners != null && notifyListeners.size() > 0) {
                if (downloadInfo.canShowNotification() || downloadInfo.isAutoInstallWithoutNotification()) {
                    handler.obtainMessage(status, downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), exception).sendToTarget();
                    return;
                }
            }
        }

        // Reached when no message was posted, so the queue manager learns the status instead.
        AbstractDownloadManager calculator = DownloadManager2.getDownloadQueueManager();
        if (calculator != null) {
            calculator.updateTaskState(downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), status);
        }
    }
}
