/*
 * Runs one APK download job while holding a lock shared through the constructor. run takes the
 * lock, then startDownload checks the task, the app data directory and the target file, and
 * verifyExistingFile reconciles the stored status and task database with any file already on disk.
 * The download loop builds a retrying downloader, links status changes to pause and cancel,
 * executes it, validates the package, and may repeat once depending on remote retry flags and free
 * storage. Results go to the status manager, the task database, the progress notification and an
 * optional DownloadEventListener, which receives ascending step codes 1, 2, 3, 4, 6 and 7, with 4
 * and 6 repeated on a retry.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.notification.DefaultProgressHandler;
import com.qq.e.comm.plugin.apkmanager.notification.DownloadProgressHandler;
import com.qq.e.comm.plugin.apkmanager.notification.ProgressNotifier;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusUtil;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.apkmanager.helper.ApkConfig;
import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.validate.ApkDownloadRequestFactory;
import com.qq.e.comm.plugin.apkmanager.validate.DefaultRequestFactory;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.download.DownloadConfig2;
import com.qq.e.comm.plugin.download.DownloadStatus2;
import com.qq.e.comm.plugin.download.Downloader2;
import com.qq.e.comm.plugin.download.ProgressCallback;
import com.qq.e.comm.plugin.net.retry.RetryPolicy;
import com.qq.e.comm.plugin.net.retry.RetryingTask;
import com.qq.e.comm.plugin.download2.DownloadTask2;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeEventFactory;
import com.qq.ads.comm.plugin.util.CacheCleaner;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.UriUtil;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

/**
 * Each instance serves only the task given to its constructor; per-job state in the mutable fields
 * is shared between the download loop and the callbacks it registers.
 */
class ApkDownloadRunner implements ApkDownloadJob {

    private final Context context;
    private final ApkDownloadTask task;
    private final Intent intent;
    /**
     * Acquired at the start of runDownload and released in its finally block; no other method in
     * this class touches it.
     */
    private final Lock lock;
    private final ApkDownloadRequestFactory requestFactory;
    /**
     * Supplies the URL argument for every new DownloadTask2 and the status value added to the
     * download report parameters.
     */
    private final EdgeStatusFetcher urlProvider;

    /**
     * Created in the constructor but read through getProgressHandler, so the icon prefetch is
     * started on first use.
     */
    private DownloadProgressHandler progressHandler;
    private ApkDownloadJob.DownloadEventListener listener;
    /**
     * Status listener for the current attempt; replaced on each loop iteration and removed once
     * the loop ends.
     */
    private ApkTask progressCallback;
    private AdDescriptor config;
    /**
     * Zero until the first progress callback with a nonzero total; it is never reset, so the total
     * length is stored and the task saved at most once per job, even across a retry.
     */
    private long totalSize = 0;
    /**
     * Submitted at most once per job by getProgressHandler and read when the package validates.
     */
    private Future<Bitmap> prefetchFuture;

    public ApkDownloadRunner(Context context, ApkDownloadTask task, Intent intent, Lock lock) {
        this.context = context;
        this.config = PluginManager.getInstance().getNetworkHelper().getAdDescriptor();
        this.urlProvider = new EdgeStatusFetcher(config);
        this.requestFactory = new DefaultRequestFactory();
        this.task = task;
        this.intent = intent;
        // initProgressHandler reads context, task and intent, so it must run after those three are
        // assigned.
        initProgressHandler();
        this.lock = lock;
    }

    /**
     * Returns 0 to let the download proceed, or 7, 8 or 9, which startDownload passes straight to
     * notifyStatus. A valid file on disk sets status 8; an invalid file is deleted and the task
     * reset by markFailed; a missing file resets the task only when the original status counts as
     * failed. On the proceed path it persists the task with status and progress 4.
     */
    private int verifyExistingFile(File file, ApkDownloadTask task) {
        int origin = ApkStatusManager.getInstance().getStatus(context, task.getReferer());
        Logger2.logArgs(decrypt_string.decrypt(new int[]{51366, 197, 206, 195, 197, 205, 134, 199, 214, 205, 134, 213,
                210, 199, 210, 211, 213, 156}) + origin, new Object[0]);
        if (file.exists()) {
            if (ApkFiles.isPackageValid(file, task.getReferer(), context)) {
                ApkDownloadTask taskOld = ApkTaskDatabase.getInstance(context).findByKey(task.getReferer());
                // 0 when no stored task exists, which disables the size mismatch report below.
                long tsize = taskOld == null ? 0 : taskOld.getLong(decrypt_string.decrypt(new int[]{57106, 102, 125,
                        102, 115, 126, 65, 123, 104, 119}));
                long fsize = file.length();

                // The file is still accepted on a mismatch; for example a stored 10,000,000
                // against an on-disk 9,800,000 is only reported.
                if (tsize > 0 && tsize != fsize) {
                    ApkReporter.reportSizeProgress(taskOld, tsize, fsize);
                }
                Logger2.logArgs(decrypt_string.decrypt(new int[]{6225, 48, 33, 58, 113, 52, 41, 56, 34, 37, 113, 48,
                        63, 53, 113, 39, 48, 61, 56, 53}), new Object[0]);
                ApkStatusManager.getInstance().setStatus(task.getReferer(), 8);
            } else {
                // The delete result is ignored; markFailed then writes status 0 for this referer.
                file.delete();
                markFailed(task);
            }
        } else if (ApkStatusUtil.isFailed(origin)) {
            markFailed(task);
        }
        // Re-read because the branches above may have rewritten the status.
        int current = ApkStatusManager.getInstance().getStatus(context, task.getReferer());
        Logger2.logArgs(decrypt_string.decrypt(new int[]{19696, 145, 150, 132, 149, 130, 208, 147, 152, 149, 147, 155,
                208, 131, 132, 145, 132, 133, 131, 208, 153, 131, 202}) + current
                + decrypt_string.decrypt(new int[]{17455, 15}) + task.getProgress(), new Object[0]);

        // Checked in this order and the first match wins, so a status counting as cancelled
        // returns 7 even if other checks would also match.
        if (ApkStatusUtil.isCancelled(current)) {
            return 7;
        }
        if (ApkStatusUtil.isDownloaded(current)) {
            return 8;
        }
        if (ApkStatusUtil.isFailed(current)) {
            return 9;
        }
        ApkTaskDatabase database = ApkTaskDatabase.getInstance(context);
        ApkDownloadTask oldTask = database.findByKey(task.getReferer());
        // Drops cached files from an earlier attempt when its category URL no longer matches the
        // new one.
        resetStaleTask(oldTask, task, file);
        // Fresh start: clears the stored int field and the status, then reports 4001005 when an
        // old record exists and the APK counts as downloaded, otherwise 4001001.
        if (current == 0) {
            notifyStatusChanged(3);
            Logger2.logArgs(decrypt_string.decrypt(new int[]{33812, 102, 113, 103, 113, 96, 52, 112, 123, 99, 122, 120,
                    123, 117, 112, 52, 96, 117, 103, 127, 52, 100, 102, 123, 115, 102, 113, 103, 103, 52, 117, 122, 112,
                    52, 96, 123, 96, 117, 120}), new Object[0]);
            task.putInt(decrypt_string.decrypt(new int[]{16390, 118, 116, 105, 97, 116, 99, 117, 117}), 0);
            ApkStatusManager.getInstance().clearStatus(task.getReferer());

            if (oldTask != null && ApkFiles.isApkDownloaded(task)) {
                ApkReporter.reportEventWithData(task, 4001005, 1, 103, null);
            } else {
                ApkReporter.reportSimple(4001001, task);
            }
        }
        Logger2.logArgs(decrypt_string.decrypt(new int[]{3697, 2, 20, 5, 81, 21, 30, 6, 31, 29, 30, 16, 21, 81, 5, 16,
                2, 26, 81, 5, 30, 81, 21, 30, 6, 31, 29, 30, 16, 21, 24, 31, 22}), new Object[0]);
        ApkStatusManager.getInstance().setStatus(task.getReferer(), 4);
        task.setProgress(4);
        // An existing record keeps its stored status; only a new task is inserted.
        if (oldTask != null) {
            task.setStatus(oldTask.getStatus());
            database.saveTask(task);
        } else {
            database.insertTask(task);
        }
        return 0;
    }

    /**
     * Called once per loop iteration, so each attempt gets a fresh DownloadTask2, a fresh URL from
     * urlProvider and a new temp file prepared before it is wrapped in a RetryingTask whose policy
     * comes from the task state.
     */
    private Downloader2 createDownloadRequest(ApkDownloadTask task, File file) {
        DownloadTask2 request = new DownloadTask2(task.getCategory(), file, urlProvider.fetchEdgeStatus(), new DownloadConfig2.Builder()
                .setExecutor(ThreadPools.sharedThreadPool).build(), false, ApkConfig.getLevelName());
        request.prepareTempFile(true);
        return new RetryingTask(request, new RetryPolicy(task.getState()));
    }

    /**
     * Picks notification text by testing paused, cancelled, failed and retryable in that order;
     * the first match wins and anything else gets the fallback text.
     */
    private String getStatusMessage(int status) {
        if (DownloadStatus2.isPaused(status)) {
            return decrypt_string.decrypt(new int[]{55052, 88274, 111785, 99644, 88284, 86825, 98890, 108637, 109008,
                    75776, 110990, 100176, 104711, 88177, 75776, 108469, 100087, 88277, 83648, 109035, 109025, 75789});
        }
        if (DownloadStatus2.isCancelled(status)) {
            return decrypt_string.decrypt(new int[]{15543, 90437, 88629, 93419});
        }
        if (DownloadStatus2.isFailed(status)) {
            return decrypt_string.decrypt(new int[]{53677, 108198, 89306, 112328, 110332, 110449, 98391, 83011, 84277,
                    106283, 77473, 101958, 98838, 113005, 112200, 110332, 110449, 113358, 102293, 99747, 106772, 89716,
                    82017, 82016, 88696, 99722, 77484});
        }
        if (DownloadStatus2.isRetryable(status)) {
            return decrypt_string.decrypt(new int[]{9578, 97842, 95682, 95755, 93031, 95877, 86082, 83836, 107887,
                    97842, 95682, 89872, 110750, 93031, 108761, 121446, 96897, 95953, 85418, 82575, 97842, 95682, 95755,
                    88028, 83307, 94564, 87507, 109235, 111782, 111783, 110271, 94541, 121451});
        }
        return decrypt_string.decrypt(new int[]{10143, 86144, 112584, 83489, 120979, 92564, 108770, 97966, 109242,
                92441, 120979, 89490, 95121, 87846, 108614, 112211, 112210, 109642, 95160});
    }

    private void initProgressHandler() {
        progressHandler = new DefaultProgressHandler(context, task);
        progressHandler.setNotifier(new ProgressNotifier(intent, task, context));
    }

    private void notifyError(int errorCode, String reason) {
        notifyStatus(errorCode, reason, null);
    }

    /**
     * Reports the result twice, then informs the listener; the field is copied to a local once so
     * a concurrent setListener(null) cannot null it between the check and the call.
     */
    private void notifyStatus(int statusCode, String message, File file) {
        ApkReporter.reportInstall(statusCode, message, task, file);
        ApkReporterBase.reportStatus(statusCode, task);
        ApkDownloadJob.DownloadEventListener listener = this.listener;
        if (listener != null) {
            listener.onResult(statusCode, message, file);
        }
    }

    @Override
    public void setListener(ApkDownloadJob.DownloadEventListener listener) {
        this.listener = listener;
    }

    private void onProgress(long done, long total) {
        getProgressHandler().update(done, total);
    }

    @Override
    public void run() {
        runDownload(task);
    }

    /**
     * Each pre-check ends the job early with its own code: 2 or 3 from checkTaskState, 5 or 6 from
     * ensureDownloadDir, 4 for a missing target file, and 7 to 9 from verifyExistingFile. Only the
     * directory and file failures touch the notification, for example code 5 maps through
     * errorCodeFor to 1024.
     */
    private void startDownload(ApkDownloadTask task) {
        notifyStatusChanged(1);
        int checkResult = checkTaskState(task);
        String reason = decrypt_string.decrypt(new int[]{11738});
        if (checkResult != 0) {
            notifyError(checkResult, reason);
            return;
        }
        int dirCheck = ensureDownloadDir();
        if (dirCheck != 0) {
            updateNotification(errorCodeFor(dirCheck));
            notifyError(dirCheck, reason);
            return;
        }
        File targetFile = ApkFiles.getApkFile(task);
        if (targetFile == null) {
            updateNotification(errorCodeFor(4));
            notifyError(4, reason);
            return;
        }
        notifyStatusChanged(2);
        int status = verifyExistingFile(targetFile, task);
        Logger2.logArgs(decrypt_string.decrypt(new int[]{12792, 155, 144, 157, 155, 147, 216, 153, 136, 147, 216, 158,
                145, 148, 157, 216, 138, 157, 139, 141, 148, 140, 194}) + status, new Object[0]);
        if (status != 0) {
            notifyStatus(status, reason, targetFile);
            return;
        }
        // a failed attempt is retried at most once, depending on the retry flags
        boolean retry = false;
        // Holds the downloadCode of the attempt that triggered the retry; stays 0 when only one
        // attempt ran, which suppresses the timed report after the loop.
        int retryCodeOrDefault = 0;
        Downloader2 downloader;
        int downloadStatus;
        int downloadCode;
        String errorMessage;
        do {
            downloadCode = 0;
            notifyStatusChanged(4);
            startProgressHandler();
            // Runs before each attempt, including the retry, so the target file is prepared again
            // after a failed validation deleted it.
            DownloadFileHelper.prepare(targetFile);
            downloader = createDownloadTask(task, targetFile);
            // 上报首次下载事件
            if (!retry) {
                ReportParams params = new ReportParams().put(decrypt_string.decrypt(new int[]{22928, 244, 241, 228,
                        241, 162}), urlProvider.status);
                ApkReporter.reportEventWithData(task, 1100936, downloader.getThreadCount(), config.getId(), params);
            }
            // The status is read right after this call, so the loop treats execute as running the
            // whole attempt.
            downloader.execute();
            downloadStatus = downloader.getStatus();

            reportDownloadSpeed(downloader, task);

            Logger2.logArgs(decrypt_string.decrypt(new int[]{44508, 184, 179, 171, 178, 176, 179, 189, 184, 252, 191,
                    179, 184, 185, 230}) + downloadStatus + decrypt_string.decrypt(new int[]{41517, 1, 73, 66, 90, 67,
                    65, 66, 76, 73, 13, 64, 72, 94, 94, 76, 74, 72, 23}) + downloader.getErrorMessage(), new Object[0]);
            errorMessage = downloader.getErrorMessage();
            // Twice the total length is the storage the retry logic requires; a 50 MB download
            // needs 100 MB free.
            final long expectSpace = downloader.getTotalLength() * 2L;
            if (downloadStatus == 0) {
                notifyStatusChanged(6);
                boolean contentReady = DownloadFileHelper.reportResult(task, downloader, targetFile);
                Pair<Integer, String> validate = ApkFiles.verifyApkPackage(targetFile, task.getReferer(), context);
                int authResult = validate.first;
                if (authResult != 0) {
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    // Retries only on the first attempt and only when the validation code shares a
                    // bit with the flags; with flags 0x06 and code 2, 2 & 6 = 2 so the first
                    // attempt retries, while a second failure leaves retry false because it was
                    // already true.
                    retry = !retry && (getRetryFlags() & authResult) > 0;
                    // Replaces the downloader's status 0 so every later step, including
                    // updateTaskStatus, sees 8 and code 12.
                    downloadStatus = 8;
                    downloadCode = 12;
                    // 文件无效
                    String separator = decrypt_string.decrypt(new int[]{36787, 136});
                    // The message joins the validation code, its text and the response content
                    // type with the separator.
                    errorMessage = decrypt_string.decrypt(new int[]{44413, 30, 18, 25, 24, 64})
                            + String.valueOf(validate.first) + separator + (String) validate.second + separator
                            + downloader.getContentType();
                    // The URL event is sent only when reportResult returned true.
                    if (contentReady) {
                        ApkReporter.reportUrlEvent(task, validate.first, errorMessage);
                    }
                } else {
                    // Non-blocking: the icon is set only if the prefetch already finished.
                    applyPrefetchedBitmap();
                    retry = false;
                }

            } else {
                // Failed and cancelled downloads never retry and end with codes 11 and 13.
                if (DownloadStatus2.isFailed(downloadStatus)) {
                    retry = false;
                    downloadCode = 11;
                } else if (DownloadStatus2.isCancelled(downloadStatus)) {
                    retry = false;
                    downloadCode = 13;
                } else {
                    // Breaking out of this block skips the partial-download check below, keeping
                    // code 14 for a storage shortage.
                    checkRetry:
                    {
                        if (DownloadStatus2.isRetryable(downloadStatus)) {
                            long availableMemory = DeviceStateUtil.getExternalStorageAvailableBytes();

                            // Retry needs a first attempt, flag bit 0x10 and enough space after
                            // cleaning; needing 100 MB with 60 MB free and 50 MB of cache gives
                            // 110 > 100, so the cache is cleaned and the loop repeats.
                            if (expectSpace > availableMemory) {
                                CacheCleaner cacheCleaner = new CacheCleaner();
                                long allCacheClean = cacheCleaner.getCacheSize();
                                if (!retry && allCacheClean + availableMemory > expectSpace && (getRetryFlags() & 0x10) > 0) {
                                    cacheCleaner.cleanCache(expectSpace);
                                    retry = true;
                                } else {
                                    retry = false;
                                }
                                String separator = decrypt_string.decrypt(new int[]{58950, 102});
                                // Appends the total length, the free bytes and the cache size to
                                // the downloader's own message.
                                errorMessage = errorMessage + decrypt_string.decrypt(new int[]{1885, 6, 89722, 88914,
                                        84156, 91954, 103}) + downloader.getTotalLength() + separator + availableMemory
                                        + separator + allCacheClean + decrypt_string.decrypt(new int[]{31493, 88});
                                downloadCode = 14;

                                break checkRetry;
                            }
                        }
                        // Reached when storage suffices or the status is not retryable; a partial
                        // download retries once if flag bit 0x20 is set, and code 10 is recorded
                        // either way.
                        retry = !retry && DownloadStatus2.isPartial(downloadStatus) && (getRetryFlags() & 0x20) > 0;
                        downloadCode = 10;
                    }
                }
            }

            if (retry) {
                retryCodeOrDefault = downloadCode;
            }
        } while (retry);
        // Removing the last listener keeps later pause or cancel status changes from reaching the
        // finished downloader.
        if (progressCallback != null) {
            ApkStatusManager.getInstance().removeListener(task.getReferer(), progressCallback);
        }

        notifyStatusChanged(7);
        if (retryCodeOrDefault != 0) {
            // Carries both the final code and the code of the attempt that was retried.
            ApkReporter.reportDownloadTimed(task, downloadCode, retryCodeOrDefault, errorMessage, downloader.getDownloadedBytes());

        }
        // 下载中任何异常，都上报
        if (downloadCode != 0) {
            // Any nonzero code stores the final status and message on the task before the detailed
            // report.
            task.putExtra(String.format(decrypt_string.decrypt(new int[]{52257, 122, 4, 69, 124, 4, 82}),
                    downloadStatus, errorMessage));
            ApkReporter.reportDownloadInfo(task, downloadStatus, downloadCode, errorMessage, downloader.getDownloadedBytes());
        }

        updateNotification(downloadStatus);

        updateTaskStatus(task, downloadStatus);

        // downloadCode is 0 only when the last attempt downloaded and validated.
        notifyStatus(downloadCode, errorMessage, targetFile);
    }

    /**
     * Maps the downloader state to a stored status: 0 gives 8, paused or cancelled gives 32, other
     * terminal states give 64, anything else 16. The record is deleted when the downloader state
     * is 8, the value set after a failed validation, and saved otherwise.
     */
    private void updateTaskStatus(ApkDownloadTask task, int state) {
        int targetStatus;
        if (state == 0) {
            targetStatus = 8;
        } else if (DownloadStatus2.isPaused(state) || DownloadStatus2.isCancelled(state)) {
            targetStatus = 32;
        } else if (DownloadStatus2.isTerminal(state)) {
            targetStatus = 64;
        } else {
            targetStatus = 16;
        }
        ApkStatusManager.getInstance().setStatus(task.getReferer(), targetStatus);
        task.setProgress(targetStatus);

        if (state == 8) {
            ApkTaskDatabase.getInstance(context).deleteTask(task);
        } else {
            ApkTaskDatabase.getInstance(context).saveTask(task);
        }
    }

    /**
     * No previous record means nothing to compare; categories are normalized before comparison so
     * equivalent URLs keep the cache.
     */
    private void resetStaleTask(ApkDownloadTask ftask, ApkDownloadTask newtask, File file) {
        if (ftask == null) {
            return;
        }
        if (!TextUtils.equals(UriUtil.normalize(ftask.getCategory()), UriUtil.normalize(newtask.getCategory()))) {
            ApkFiles.deleteCachedFiles(newtask);
        }
    }

    /**
     * Runs only after a successful attempt with nonzero bytes and time, which also keeps the
     * division below from dividing by zero. Speed is bytes per millisecond scaled to KB per
     * second: 10,485,760 bytes in 5,000 ms gives 10,485,760,000 / 5,120,000 = 2048.
     */
    private void reportDownloadSpeed(Downloader2 task, ApkDownloadTask ftask) {
        if (task.getStatus() == 0 && task.getDownloadedBytes() != 0 && task.getElapsedMillis() != 0) {
            ReportEvent reportEvent = new ReportEvent(10000001);
            int speed = (int) (task.getDownloadedBytes() * 1000L / (task.getElapsedMillis() * 1024L));
            reportEvent.setSpeed(speed);
            reportEvent.setCallback(ReportCallback.create(ftask.getApkInfo()));
            reportEvent.setThreadCount(task.getThreadCount());
            StatReporter.report(reportEvent);
            EdgeAnalyticsManager.getInstance().tryReport(EdgeEventFactory.createEvent());

            ReportParams params = new ReportParams();
            params.put(decrypt_string.decrypt(new int[]{15341, 137, 140, 153, 140, 223}), urlProvider.status);
            params.put(decrypt_string.decrypt(new int[]{10961, 181, 176, 165, 176}), speed);
            if (task.getStats() != null) {
                params.put(decrypt_string.decrypt(new int[]{16218, 55, 41, 61}), task.getStats().toString());
            }
            ApkReporter.reportEventWithData(ftask, 1100935, task.getThreadCount(), config.getId(), params);

            int callbackId;
            // The stat id depends only on whether the descriptor equals AdDescriptor.UNKNOWN.
            if (config.equals(AdDescriptor.UNKNOWN)) {
                callbackId = 2130103;
            } else {
                callbackId = 2130104;
            }

            ReportParams2 sparams = new ReportParams2(callbackId);
            sparams.setLong(speed)
                    .setInt(task.getThreadCount())
            ;
            StatReporter.report(sparams);
        }
    }

    /**
     * Translates pre-check codes 4, 5 and 6 into notification status values; any other code
     * becomes 0, which makes updateNotification reset the handler.
     */
    private int errorCodeFor(int msg) {
        switch (msg) {
            case 4:
                return 4096;
            case 5:
                return 1024;
            case 6:
                return 2048;
            default:
                return 0;
        }
    }

    /**
     * The icon prefetch is submitted once, on the first call with a non-empty download URL; while
     * the URL is empty every call checks again.
     */
    private DownloadProgressHandler getProgressHandler() {
        if (prefetchFuture == null && !TextUtils.isEmpty(task.getDownloadUrl())) {
            prefetchFuture = ThreadPools.sharedThreadPool.submit(new BitmapLoader(task.getDownloadUrl()));
            progressHandler.setFuture(prefetchFuture);
        }
        return progressHandler;
    }

    /**
     * The previous attempt's status listener is removed before a new one is registered, so at most
     * one listener per runner stays attached. For this referer, status 32 pauses and status 64
     * cancels the downloader.
     */
    private Downloader2 createDownloadTask(ApkDownloadTask task, File file) {
        final String referer = task.getReferer();
        final Downloader2 downloader = createDownloadRequest(task, file);
        if (progressCallback != null) {
            ApkStatusManager.getInstance().removeListener(referer, progressCallback);
        }
        progressCallback = new ApkTask() {
            @Override
            public void onStatusChanged(String id, int status, int progress, long total) {
                if (!TextUtils.isEmpty(referer)) {
                    if (referer.equals(id)) {
                        if (status == 32) {
                            downloader.pause();
                        } else if (status == 64) {
                            downloader.cancel();
                        }
                    }
                }
            }
        };
        ApkStatusManager.getInstance().addListener(referer, progressCallback);
        downloader.setProgressListener(new ProgressCallback() {
            @Override
            public void onProgress(long done, long total) {
                ApkDownloadRunner.this.onProgress(done, total);
                // Percent as an int, 0 while the total is unknown; 30 of 120 bytes gives 25.
                int progress = total <= 0 ? 0 : (int) ((done * 100) / total);
                // A status of 128 is switched back to 4 once bytes arrive.
                if (ApkStatusManager.getInstance().getStatus(context, referer) == 128) {
                    ApkStatusManager.getInstance().setStatus(task.getReferer(), 4);
                }
                ApkStatusManager.getInstance().updateProgress(task.getReferer(), progress, total);
                task.putInt(decrypt_string.decrypt(new int[]{51149, 189, 191, 162, 170, 191, 168, 190, 190}), progress);
                // Guarded by totalSize so the total is written and saved only once; a total of 0
                // keeps the guard open.
                if (totalSize == 0) {
                    totalSize = total;
                    task.putLong(decrypt_string.decrypt(new int[]{47353, 141, 150, 141, 152, 149, 170, 144, 131, 156}),
                            total);
                    saveTask(task);
                }

                dispatchProgress(done, total);
            }
        });
        return downloader;
    }

    private void dispatchProgress(long done, long total) {
        ApkDownloadJob.DownloadEventListener listener = this.listener;
        if (listener != null) {
            listener.onProgress(done, total);
        }
    }

    /**
     * Waits for the lock interruptibly; an interruption or any Throwable from the download becomes
     * error 1 with its message. The locked flag ensures unlock runs only when the lock was
     * acquired.
     */
    private void runDownload(ApkDownloadTask task) {
        String tag = decrypt_string.decrypt(new int[]{41912, 220, 215, 207, 214, 212, 215, 217, 220, 152, 203, 204, 215,
                200});
        boolean locked = false;
        try {
            lock.lockInterruptibly();
            locked = true;
            Logger2.logArgs(decrypt_string.decrypt(new int[]{51284, 48, 59, 35, 58, 56, 59, 53, 48, 116, 39, 32, 53, 38,
                    32}), new Object[0]);
            ApkReporter.reportTaskStatus(1100902, this.task);
            startDownload(task);
        } catch (Throwable th) {
            notifyError(1, th.getMessage());
        } finally {
            Logger2.logArgs(tag, new Object[0]);
            if (locked) {
                lock.unlock();
            }
        }
    }

    /**
     * Bitmask read from plugin statistics; the default 0 disables every retry path in
     * startDownload.
     */
    private int getRetryFlags() {
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{33881, 56, 48, 43,
                52, 42, 47}), 0);
    }

    private void notifyStatusChanged(int status) {
        ApkDownloadJob.DownloadEventListener listener = this.listener;
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    /**
     * Status 0 resets the handler; terminal statuses leave the notification as it is; cancelled or
     * paused shows a message, other statuses update it.
     */
    private void updateNotification(int status) {
        if (status == 0) {
            getProgressHandler().reset();
        } else if (!DownloadStatus2.isTerminal(status)) {
            if (DownloadStatus2.isCancelled(status) || DownloadStatus2.isPaused(status)) {
                getProgressHandler().showMessage(getStatusMessage(status));
            } else {
                getProgressHandler().updateMessage(getStatusMessage(status));
            }
        }
    }

    /**
     * 保存任务；如果数据库中存在任务，则是继续任务，所以要保留原有状态，否则将当前状态作为初始状态
     *
     * @param task 任务
     */
    private void saveTask(ApkDownloadTask task) {
        // A database SQLException is swallowed so a failed save never stops the progress callback.
        try {
            ApkTaskDatabase database = ApkTaskDatabase.getInstance(context);
            ApkDownloadTask oldTask = database.findByKey(task.getReferer());
            if (oldTask != null) {
                task.setStatus(oldTask.getStatus());
                database.saveTask(task);
            } else {
                database.insertTask(task);
            }
        } catch (SQLException ignored) {
        }
    }

    /**
     * Only flagged tasks are checked; an expired one is deleted and gets 2, an invalid one gets 3,
     * and unflagged tasks always pass with 0.
     */
    private int checkTaskState(ApkDownloadTask task) {
        if (task.hasFlag()) {
            if (requestFactory.isExpired(task)) {
                deleteTask(task);
                return 2;
            }
            if (!requestFactory.isValid(task)) {
                return 3;
            }
        }
        return 0;
    }

    private void startProgressHandler() {
        getProgressHandler().start();
    }

    /**
     * 5 when no app data directory is available, 6 when it is missing and mkdirs fails, otherwise
     * 0.
     */
    private int ensureDownloadDir() {
        File file = FileUtils2.getAppDataDir();
        if (file == null) {
            return 5;
        }
        if (!file.exists() && !file.mkdirs()) {
            return 6;
        }
        return 0;
    }

    /**
     * Errors from the delete are ignored so checkTaskState can still return 2.
     */
    private void deleteTask(ApkDownloadTask task) {
        try {
            ApkTaskDatabase.getInstance(context).deleteTask(task);
        } catch (SQLException ignored) {
        }
    }

    private void applyPrefetchedBitmap() {
        Future<Bitmap> prefetchFuture = this.prefetchFuture;
        // isDone keeps get from blocking; an exception from the loader leaves the icon unchanged.
        if (prefetchFuture != null && prefetchFuture.isDone()) {
            try {
                task.setIcon(this.prefetchFuture.get());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Resets the stored int field, the progress to 0 of 0 and the status to 0 for this task's
     * referer.
     */
    private void markFailed(ApkDownloadTask ftask) {
        ftask.putInt(decrypt_string.decrypt(new int[]{26858, 154, 152, 133, 141, 152, 143, 153, 153}), 0);
        ApkStatusManager.getInstance().updateProgress(ftask.getReferer(), 0, 0L);
        ApkStatusManager.getInstance().setStatus(ftask.getReferer(), 0);
        Logger2.logArgs(decrypt_string.decrypt(new int[]{24987, 233, 254, 232, 254, 239, 187, 235, 233, 244, 252, 233,
                254, 232, 232}), new Object[0]);
    }
}
