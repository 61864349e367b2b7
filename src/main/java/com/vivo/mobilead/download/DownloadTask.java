/*
 * Tracks one ad app's download and install from start to finish and passes each state change to
 * the registered callbacks. The constructor reads the package, names and URL from the ad's app
 * info, and marks the task installed if the file is already cached. Download calls (start, pause,
 * resume and cancel) run on TaskExecutor's background thread against DownloadManager, while label
 * updates to listeners are posted to the UI thread. handleDownloadEvent uses the stored status to
 * choose whether to pause, resume or start; verifyAndStart checks the finished file and hands off
 * to startInstall, which schedules delayed checks ending in onInstallComplete or
 * resetInstallState. Both end states clear the listeners and remove the task from
 * DownloadTaskManager by URL.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.AdItem;
import androidx.core.content.FileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.DiskCacheManager;
import com.vivo.mobilead.manager.AdStateManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.countdown.DownloadCallback;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.HashHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 持有下载任务的信息
 * 包括下载状态、安装状态和监听者等
 */

 public class DownloadTask {
    /**
     * Id returned by DownloadManager.start. Pause and resume treat a value of 1 or less as unknown
     * and look it up again by package name and URL, and startOrRetry stores -1 here when no
     * download is found.
     */
    private long downloadId;
    /**
     * Copy-on-write, so UI-thread loops iterate a snapshot while other threads add or remove
     * callbacks. addListener keeps out null and duplicate entries.
     */
    private final CopyOnWriteArrayList<DownloadCallback> listeners = new CopyOnWriteArrayList<>();
    /**
     * Counts retryTask runs toward the limit of four restarts. cancelDownload sets it back to 0.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Set by the paused branch of handleDownloadEvent, so repeated events while paused trigger
     * only one resume. updateStatus clears all three of these guards.
     */
    private final AtomicBoolean pauseRequested = new AtomicBoolean(false);
    /**
     * Lets the downloading branch of handleDownloadEvent call pauseDownload only once until
     * updateStatus clears it.
     */
    private final AtomicBoolean pauseHandled = new AtomicBoolean(false);
    /**
     * Lets the fallback branch of handleDownloadEvent call startOrRetry only once until
     * updateStatus clears it.
     */
    private final AtomicBoolean resumeRequested = new AtomicBoolean(false);
    /**
     * Last known download status code. The value 1 is what isIdle and isDownloadDone treat as
     * idle; the install paths set it to 200 or 1, and getDisplayState overwrites it with the
     * queried status.
     */
    private int status = 1;
    private String downloadUrl;
    private String appName;
    private String appTitle;
    private String packageName;
    private AdItem adObject;
    /**
     * Holds UNINSTALLED, INSTALLING or INSTALLED. getDisplayState maps these to display codes 4, 6
     * and 7.
     */
    private int installState = UNINSTALLED;
    /**
     * Created once in the constructor and sent with the start, complete, fail, resume and pause
     * reports. It stays null when the constructor gets a null ad.
     */
    private String traceId;

    /**
     * Defaults passed to the start and resume reports. handleDownloadEvent overwrites reportCode
     * with the event's origin and reportSource with its s argument.
     */
    private int reportCode = 9;
    private int reportSource = 1;
    /**
     * These three flags make each matching report fire at most once per task.
     */
    private volatile boolean startReported = false;
    private volatile boolean failReported = false;
    private volatile boolean successReported = false;
    /**
     * Set when the cached file already exists at construction, or once startInstall has launched
     * the installer. onResume starts an install only while it is false.
     */
    private boolean installed = false;
    /**
     * True from startInstall until finishInstallUp, handleInstallUp, onResume or an install
     * failure clears it. This allows at most one reportInstallUp per install.
     */
    private boolean awaitingInstallUp = false;
    /**
     * Guards the success install report. startOrRetry clears it when it starts a fresh download.
     */
    private boolean installCompleteReported = false;

    /**
     * Posted 15 seconds after each beginDownload. A run that raises the counter to four or less
     * only queues startDownload again. A run past four posts a label and a toast, resets status to
     * idle, cancels the download, and drops the task from the manager.
     */
    private SafeRunnable retryTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Example: the counter is 4, so incrementAndGet gives 5; 5 > 4, so this run gives up
            // instead of restarting.
            if (retryCount.incrementAndGet() <= 4) {
                scheduleDownloadStart();
                return;
            }
            TaskExecutor.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (DownloadCallback listener : listeners) {
                        listener.setInstallText(
                                decrypt_string.decrypt(new int[]{33593, 129522, 118858, 118066, 68676})
                        );
                    }
                    showSuccessToast(appName);
                }
            });
            status = 1;
            cancelDownload();
            listeners.clear();
            DownloadTaskManager.getInstance().removeTask(downloadUrl);
        }
    };

    private static final int UNINSTALLED = 0;
    private static final int INSTALLING = 1;
    private static final int INSTALLED = 2;
    /**
     * Kept as fields so that TaskExecutor.removeCallbacks can cancel the same instances that
     * scheduleInstallChecks posted.
     */
    private final Runnable installTimeoutTask;
    private final Runnable installUpTask;
    /**
     * The timeout is 600000 ms (ten minutes) and the install-up check waits 3000 ms.
     */
    private static final long INSTALL_TIMEOUT = 10 * 60 * 1000;
    private static final long INSTALL_UP_DELAY = 3 * 1000;
    /**
     * Holds the task only weakly, so a pending delayed post does not keep it alive. If the task
     * has been collected, the run does nothing.
     */
    static class InstallUpTask extends SafeRunnable {
        private WeakReference<DownloadTask> ref;
        public InstallUpTask(DownloadTask task) {
            ref = new WeakReference<>(task);
        }

        @Override
        public void safelyRun() {
            DownloadTask task = ref.get();
            if (task != null) {
                task.handleInstallUp(this);
            }
        }
    }
    /**
     * Same weak-reference pattern for the ten-minute install timeout check.
     */
    public static class InstallTimeoutTask extends SafeRunnable {
        private WeakReference<DownloadTask> ref;
        public InstallTimeoutTask(DownloadTask task) {
            ref = new WeakReference<>(task);
        }

        @Override
        public void safelyRun() {
            DownloadTask task = ref.get();
            if(task!=null) {
                task.handleInstallTimeout(this);
            }
        }
    }

    /**
     * Both timer tasks are created before the null check, so they exist even for a null ad. With a
     * null ad, or with no app info, the package, names and URL stay null.
     */
    public DownloadTask(AdItem adObject) {
        installTimeoutTask = new InstallTimeoutTask(this);
        installUpTask = new InstallUpTask(this);
        if (adObject == null) {
            return;
        }
        this.adObject = adObject;
        DownloadInfo appInfo = adObject.getAppInfo();
        if (appInfo != null) {
            this.packageName = appInfo.getPackageName();
            this.appTitle = appInfo.getAppTitle();
            this.appName = appInfo.getAppName();
            this.downloadUrl = appInfo.getDownloadUrl();
            long appSize = appInfo.getAppSize();
            // The cache check needs both the URL and the expected app size; a cached file means an
            // earlier download finished.
            if (DiskCacheManager.getInstance().isCached(VivoAdHelper.from().getContext(), downloadUrl, appSize)) {
                installed = true;
            }
        }
        this.traceId = HashHelper.generateTraceId();
    }

    /**
     * Both timers start together, so the install-up check fires at 3 seconds and the timeout fires
     * at 10 minutes unless they are removed first.
     */
    private void scheduleInstallChecks() {
        TaskExecutor.executeDelayed(installUpTask, INSTALL_UP_DELAY);
        TaskExecutor.executeDelayed(installTimeoutTask, INSTALL_TIMEOUT);
    }

    public void scheduleDownloadStart() {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    public void reportDownloadStart() {
        if (startReported) return;
        startReported = true;
        ReportUtil.reportStartDownload(adObject, reportCode, reportSource,traceId);
    }

    public void reportDownloadComplete() {
        if (successReported) return;
        successReported = true;
        ReportUtil.reportCompleteDownload(adObject, 1, -1,traceId);
    }

    /**
     * Does nothing when isInstalledState reports a cached, successful download. The id lookup and
     * the resume run on the background thread, while the resume report is sent at once on the
     * caller's thread, possibly before the resume runs.
     */
    public void resumeDownload() {
        if (isInstalledState(status)) {
            return;
        }
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = FileDownloadUtils.findDownloadId(packageName, downloadUrl);
                }
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        ReportUtil.reportResumeDownload(adObject, reportCode,traceId);
    }

    /**
     * Looks up an existing download by package name and URL on the background thread. If one
     * exists, it is resumed and status becomes 192 through updateStatus. If the lookup returns -1,
     * a new download is started and showErrorToast is posted with the app name.
     */
    public void startOrRetry() {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = FileDownloadUtils.findDownloadId(packageName, downloadUrl);
                if (downloadId != -1) {
                    resumeDownload();
                    updateStatus(192);
                } else {
                    installCompleteReported = false;
                    startDownload();
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(appName);
                        }
                    });
                }
            }
        });
    }


    /**
     * Reports install-up success only while a report is still pending. It also removes the
     * 3-second check so that handleInstallUp cannot report 0 afterwards.
     */
    public void finishInstallUp() {
        if (awaitingInstallUp) {
            awaitingInstallUp = false;
            TaskExecutor.removeCallbacks(installUpTask);
            ReportUtil.reportInstallUp(adObject, 1);
        }
    }

    /**
     * Clears the pending install-up flag without reporting anything. It then completes the install
     * if the package is now present, or restarts the install if the file is cached but installed
     * is still false.
     */
    public void onResume() {
        awaitingInstallUp = false;
        if (AppUtils.isAppInstalled(VivoAdHelper.from().getContext(), packageName)) {
            onInstallComplete();
            return;
        } else {
            if (adObject != null && adObject.getAppInfo() != null) {
                if (DiskCacheManager.getInstance().isCached(VivoAdHelper.from().getContext(), downloadUrl, adObject.getAppInfo().getAppSize())) {
                    if (!installed) {
                        startInstall();
                    }
                }
            }
        }
    }

    /**
     * Fills ContentValues with the package name, a fixed value, the Base64 URL, the integer 3 and
     * the raw URL, and stores the id DownloadManager returns. Any exception leaves downloadId
     * unchanged.
     */
    private void startDownload() {
        try{
            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{2611, 70, 65, 90}), packageName);
            values.put(decrypt_string.decrypt(new int[]{57739, 255, 226, 255, 231, 238}), decrypt_string.decrypt(new int[]{47381, 128798, 79464, 128824, 59, 59, 59}));
            values.put(decrypt_string.decrypt(new int[]{56644, 44, 45, 42, 48}), FileDownloadUtils.encodeBase64(downloadUrl));
            values.put(decrypt_string.decrypt(new int[]{10167, 193, 222, 196, 222, 213, 222, 219, 222, 195, 206}), Integer.valueOf(3));
            values.put(decrypt_string.decrypt(new int[]{14369, 68, 89, 85, 83, 64, 126, 78, 79, 68}), downloadUrl);
            downloadId = DownloadManager.getInstance().start(values);
        }catch (Exception e) {

        }
    }


    public void removeListener(DownloadCallback callback) {
        if (callback == null) return;
        listeners.remove(callback);
    }

    /**
     * True for idle, paused or successful statuses, that is, whenever no transfer is running or
     * failing.
     */
    public boolean isDownloadDone() {
        return this.status == 1 || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    public void reportDownloadFailed(int errorCode) {
        if (failReported) return;
        failReported = true;
        ReportUtil.reportCompleteDownload(adObject, 0, errorCode,traceId);
    }

    /**
     * 根据下载状态和安装状态返回显示状态码
     */
    public int getDisplayState() {
        int state = FileDownloadUtils.queryDownloadStatus(downloadUrl);
        this.status = state;
        if (adObject != null && adObject.getAppInfo() != null) {
            DownloadInfo appInfo = adObject.getAppInfo();
            boolean isCached = DiskCacheManager.getInstance().isCached(VivoAdHelper.from().getContext(), downloadUrl, appInfo.getAppSize());
            if (isCached) {
                if (installState == INSTALLED) {
                    return 7;
                } else if (installState == INSTALLING) {
                    return 6;
                } else {
                    return 4;
                }
            }
        }
        if (Downloads.Impl.isStatusSuccess(state)) {
            if (installState == INSTALLED) {
                return 7;
            } else if (installState == INSTALLING) {
                return 6;
            } else if (installState == UNINSTALLED) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(state)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(state)) {
            return 2;
        } else if (state == 190) {
            return 8;
        } else if (Downloads.Impl.isDownloading(state)) {
            return 3;
        }
        return 1;
    }

    /**
     * Sets the status and install state before launching the installer, then schedules the checks
     * and sets installed. If any step throws, no checks are scheduled; the pending flag is
     * cleared, status returns to idle, and resetInstallState reports the failure and removes the
     * task.
     */
    public void startInstall() {
        try{
            status = 200;
            String path = FileDownloadUtils.getCacheFilePath(VivoAdHelper.from().getContext(), downloadUrl);
            TaskExecutor.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (DownloadCallback listener : listeners) {
                        listener.setInstallText(decrypt_string.decrypt(new int[]{33373, 121300, 68248, 117872}));
                    }
                }
            });
            ReportUtil.reportStartInstall(adObject);
            installState = INSTALLING;
            awaitingInstallUp = true;
            // From API 24 the APK is shared through a FileProvider content URI; older releases use
            // a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                installApkWithProvider(VivoAdHelper.from().getContext(), path);
            } else {
                installApkLegacy(VivoAdHelper.from().getContext(), path);
            }
            scheduleInstallChecks();
            installed = true;
        }catch (Exception e){
            awaitingInstallUp = false;
            status = 1;
            resetInstallState();
        }
    }

    public boolean isIdle() {
        return status == 1;
    }

    /**
     * Skipped once the download is cached and successful. Like resumeDownload, it looks up the id
     * again when the stored value is 1 or less.
     */
    public void pauseDownload() {
        if (isInstalledState(status)) {
            return;
        }
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = FileDownloadUtils.findDownloadId(packageName, downloadUrl);
                }
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Ignored when the status is already a paused one, so the label and the pause report are sent
     * only once per pause.
     */
    public void setPaused(int reason) {
        if (Downloads.Impl.isStatusPause(status)) return;
        this.status = reason;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadCallback listener : listeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{61956, 101603, 101609}));
                }
            }
        });
        ReportUtil.reportPauseDownload(adObject,traceId);
    }


    /**
     * Tests the given status, not the field, and is true only when the file is cached and that
     * status counts as success.
     */
    public boolean isInstalledState(int status) {
        boolean isCached = false;
        if (adObject != null && adObject.getAppInfo() != null) {
            DownloadInfo appInfo = adObject.getAppInfo();
            isCached = DiskCacheManager.getInstance().isCached(VivoAdHelper.from().getContext(), downloadUrl, appInfo.getAppSize());
        }
        return isCached && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Failure end state. It reports install completion with 0, clears the listeners and removes
     * the task from DownloadTaskManager by URL.
     */
    private void resetInstallState(){
        installState = UNINSTALLED;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadCallback listener : listeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{10429, 88068, 96582, 95028, 106616}));
                }
            }
        });
        ReportUtil.reportCompleteInstall(adObject, 0);
        listeners.clear();
        DownloadTaskManager.getInstance().removeTask(downloadUrl);
    }

    /**
     * Ignores null input or missing app info. The download URL is not replaced, so the manager's
     * key for this task stays the same.
     */
    public void updateAdObject(AdItem adObject) {
        if (adObject != null && adObject.getAppInfo() != null) {
            this.adObject = adObject;
            DownloadInfo appInfo = adObject.getAppInfo();
            this.packageName = appInfo.getPackageName();
            this.appTitle = appInfo.getAppTitle();
            this.appName = appInfo.getAppName();
        }
    }

    /**
     * Clears all three event guards, so the next handleDownloadEvent can act again. The posted
     * label check uses the argument for 192 but the field for the paused test.
     */
    public void updateStatus(final int status) {
        resumeRequested.set(false);
        pauseRequested.set(false);
        pauseHandled.set(false);
        this.status = status;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    for (DownloadCallback listener : listeners) {
                        listener.setInstallText(decrypt_string.decrypt(new int[]{24847, 77572, 126578, 77602}));
                    }
                } else if (Downloads.Impl.isStatusPause(DownloadTask.this.status)) {
                    for (DownloadCallback listener : listeners) {
                        listener.setInstallText(decrypt_string.decrypt(new int[]{19120, 78935, 78941}));
                    }
                }
            }
        });

    }

    /**
     * Acts on the current status. When paused, it resumes once. When downloading, it pauses once
     * unless from is 14. On error, it only posts a label. Otherwise it marks the task idle and
     * calls startOrRetry once. Example: from 14 while downloading returns with no pause.
     */
    public void handleDownloadEvent(int from,int s) {
        if (Downloads.Impl.isStatusPause(this.status)) {
            if(pauseRequested.get()) return;
            pauseRequested.set(true);
            this.reportCode = from;
            resumeDownload();
        } else if (Downloads.Impl.isDownloading(this.status)) {
            if (from != 14 && !pauseHandled.get()) {
                pauseHandled.set(true);
                pauseDownload();
            }
            return;
        } else if (Downloads.Impl.isStatusError(this.status)) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (DownloadCallback listener : listeners) {
                        listener.setInstallText(decrypt_string.decrypt(new int[]{36723, 73406, 66726, 115038}));
                    }
                }
            });
            return;
        } else {
            if(resumeRequested.get()) return;
            this.status = 1;
            resumeRequested.set(true);
            this.reportCode = from;
            startOrRetry();
            this.reportSource = s;
        }
    }

    /**
     * The provider authority is this app's package name plus a fixed suffix. NEW_TASK is needed to
     * start from a non-activity context, and the read grant lets the installer open the content
     * URI.
     */
    public void installApkWithProvider(Context context, String path) {
        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() +
                decrypt_string.decrypt(new int[]{35946, 68, 60, 44, 3, 6, 15, 58, 24, 5, 28,
                        3, 14, 15, 24}), new File(path));
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{3795, 178, 189, 183,
                161, 188, 186, 183, 253, 186, 189, 167, 182, 189, 167, 253, 178, 176, 167, 186, 188,
                189, 253, 133, 154, 150, 132}));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri,
                decrypt_string.decrypt(new int[]{55675, 26, 11, 11, 23, 18, 24, 26, 15, 18,
                        20, 21, 84, 13, 21, 31, 85, 26, 21, 31, 9, 20, 18, 31, 85, 11, 26, 24,
                        16, 26, 28, 30, 86, 26, 9, 24, 19, 18, 13, 30}));
        context.startActivity(intent);
    }

    /**
     * Success end state. It sends the success report at most once, marks the task INSTALLED,
     * clears the listeners and removes the task from the manager.
     */
    private void onInstallComplete() {
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadCallback listener : listeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{107, 96928, 86808, 90680, 89963}));
                }
            }
        });
        if (!installCompleteReported) {
            installCompleteReported = true;
            ReportUtil.reportCompleteInstall(adObject, 1);
        }
        installState = INSTALLED;
        listeners.clear();
        DownloadTaskManager.getInstance().removeTask(downloadUrl);
    }

    /**
     * Shows nothing when the title is empty or no context is available.
     */
    public void showErrorToast(String appTitle) {
        Context ctx = VivoAdHelper.from().getContext();
        if (!TextUtils.isEmpty(appTitle) && ctx != null)
            Toast.makeText(ctx, decrypt_string.decrypt(new int[]{27020, 79500, 77895, 75655, 124657}) + appTitle, Toast.LENGTH_SHORT).show();
    }


    public void addListener(DownloadCallback callback) {
        if (callback == null) return;
        if (listeners.contains(callback)) return;
        listeners.add(callback);
    }

    /**
     * Resets the retry counter, cancels the transfer on the background thread, and removes the
     * progress notification on the UI thread.
     */
    public void cancelDownload() {
        retryCount.set(0);
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                NotificationHelper.getInstance().cancelNotification();
            }
        });
    }

    /**
     * Each listener's label is rewritten only when its text differs. The percentage uses integer
     * division, so 512 of 2048 bytes gives 25. A total of 0 or less skips the notification, which
     * avoids dividing by zero.
     */
    public void updateProgress(final long receiver, final long total) {
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadCallback listener : listeners) {
                    String curText = listener.getText().toString();
                    String prefixSearch = decrypt_string.decrypt(new int[]{5037, 89510, 105680, 89472});
                    if (!prefixSearch.equals(curText))
                        listener.setInstallText(prefixSearch);
                }
                if (total <= 0) return;
                NotificationHelper.getInstance().showProgressNotification(receiver * 100 / total, appTitle, downloadUrl);
            }
        });
    }

    /**
     * Checks that the file at path matches the app size and registers it in the disk cache. If
     * either step fails, it calls beginDownload(495) and returns false. A null ad skips both
     * checks. It returns true even when installing is not allowed, and always cancels the download
     * record.
     */
    public boolean verifyAndStart(int state, String path) {
        if (adObject != null && adObject.getAppInfo() != null) {
            long appSize = adObject.getAppInfo().getAppSize();
            boolean isFileReady = DiskCacheManager.getInstance().isFileReady(VivoAdHelper.from().getContext(), path, appSize);
            if (!isFileReady) {
                beginDownload(495);
                return false;
            }
            boolean success = DiskCacheManager.getInstance().put(VivoAdHelper.from().getContext(), downloadUrl, appSize);
            if (!success) {
                beginDownload(495);
                return false;
            }
        }
        this.status = state;
        if (AdStateManager.getInstance().isInstallAllowed()) {
            startInstall();
        }
        cancelDownload();
        return true;
    }

    /**
     * Stores the reason as status, clears the notification, deletes the partial download by URL,
     * and posts retryTask to run 15 seconds later.
     */
    public void beginDownload(int reason) {
        this.status = reason;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadCallback listener : listeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{65015, 93242, 95778, 111578}));
                }
                NotificationHelper.getInstance().cancelNotification();
            }
        });
        FileDownloadUtils.cancelAndDeleteByHint(downloadUrl);
        TaskExecutor.postDelayed(retryTask, 15 * 1000);
    }

    private void installApkLegacy(Context context, String path) {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{30491, 122, 117, 127, 105, 116, 114, 127, 53, 114, 117, 111, 126, 117, 111, 53, 122, 120, 111, 114, 116, 117, 53, 77, 82, 94, 76}));
        intent.setDataAndType(Uri.parse(decrypt_string.decrypt(new int[]{43884, 10, 5, 0, 9, 86, 67, 67}) + path), decrypt_string.decrypt(new int[]{597, 52, 37, 37, 57, 60, 54, 52, 33, 60, 58, 59, 122, 35, 59, 49, 123, 52, 59, 49, 39, 58, 60, 49, 123, 37, 52, 54, 62, 52, 50, 48, 120, 52, 39, 54, 61, 60, 35, 48}));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs ten minutes after startInstall. If the package is present, the install is completed
     * with status 200; otherwise status goes back to idle and the failure path runs.
     */
    private void handleInstallTimeout(Runnable timeoutTask) {
        TaskExecutor.removeCallbacks(timeoutTask);
        if (AppUtils.isAppInstalled(VivoAdHelper.from().getContext(), packageName)) {
            status = 200;
            onInstallComplete();
        } else {
            status = 1;
            resetInstallState();
        }
    }

    /**
     * Runs three seconds after startInstall and reports install-up with 0 only if nothing has
     * cleared the pending flag by then.
     */
    private void handleInstallUp(InstallUpTask installUpTask) {
        TaskExecutor.removeCallbacks(installUpTask);
        if (!awaitingInstallUp) return;
        awaitingInstallUp = false;
        ReportUtil.reportInstallUp(adObject, 0);

    }

    /**
     * The decoded suffix follows the title. Nothing is shown when the title is empty or no context
     * is available.
     */
    public void showSuccessToast(String appTitle) {
        Context ctx = VivoAdHelper.from().getContext();
        if (!TextUtils.isEmpty(appTitle) && ctx != null)
            Toast.makeText(ctx, appTitle + decrypt_string.decrypt(new int[]{58481, 109178, 92940, 113984, 92500}), Toast.LENGTH_SHORT).show();
    }
}
