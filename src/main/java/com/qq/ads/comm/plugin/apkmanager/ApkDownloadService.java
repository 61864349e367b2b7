/*
 * Adapts a hosting Android Service into an APK download manager. onStartCommand decodes a task
 * from the intent's bundle and passes it to runTask, which guards each referer with a
 * ReentrantLock held in a static map shared by all instances, then starts a TaskDownloadListener
 * over a runner and an installer. Intents whose run ends with install status 11 are parked by
 * category; onNetworkAvailable resends them and calls scheduleNextTask, which after a delay picks
 * the newest stored task created before this instance started and within the expiry window, and
 * resumes it only on wifi. A binder exposes the task manager to bound clients.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.pi.SVSD;
import com.qq.e.comm.plugin.apkmanager.helper.ApkConfig;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusUtil;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.dialog.ConfirmDialog;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import com.qq.ads.comm.plugin.util.ActivityNames;
import com.qq.ads.comm.plugin.util.FileSizeFormatter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class ApkDownloadService implements SVSD, NetworkChangeReceiver2.NetworkChangeListener {
    /**
     * Static and synchronized, so shared by every instance. Referers are added in runTask and
     * never removed in this class, so once a referer has started here, startNextPendingTask and
     * restoreTasks skip it for the rest of the process.
     */
    private static final List<String> activeTaskIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Maps each referer to the lock guarding its run. It is a plain HashMap, so every access
     * synchronizes on the map itself. Entries leave in handleError, and all of them are cleared in
     * onDestroy.
     */
    private static final HashMap<String, ReentrantLock> taskLocks = new HashMap<String, ReentrantLock>();
    /**
     * Expiry window in milliseconds, computed once at class load from a statistics value read as
     * hours. With the default of 24 it is 24 * 60 * 60 * 1000 = 86,400,000; the final 1000L makes
     * the last multiplication long.
     */
    private static long taskExpireMillis = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{8198, 116, 98, 99, 114}), 24) * 60 * 60 * 1000L;

    private final Service service;
    private final Context context;
    private final ApkTaskManager taskManager;
    /**
     * Keyed by task category, so a second parked intent of the same category replaces the first.
     */
    private final ConcurrentHashMap<String, Intent> pendingIntents = new ConcurrentHashMap<String, Intent>();

    private NetworkChangeReceiver2 downloadReceiver;
    /**
     * Makes restoreTasks act only once per instance.
     */
    private boolean tasksRestored;
    /**
     * Set by scheduleNextTask and cleared only when startNextPendingTask defers because the
     * network is not wifi.
     */
    private boolean scheduled;
    /**
     * startNextPendingTask needs createTime strictly below this, so tasks created while this
     * instance is alive are never auto-resumed by it.
     */
    private long serviceStartTime = System.currentTimeMillis();

    public ApkDownloadService(final Service service) {
        this.service = service;
        this.context = service.getApplicationContext();
        this.taskManager = new ApkTaskManager(this.context);
    }

    /**
     * Registers at most once. If registration throws, the field goes back to null, so a later call
     * retries and unregisterReceiver does not try to unregister a receiver that was never
     * registered.
     */
    private void registerReceiver() {
        if (this.downloadReceiver == null) {
            this.downloadReceiver = new NetworkChangeReceiver2(this);
            final IntentFilter filter = new IntentFilter();
            filter.addAction(decrypt_string.decrypt(new int[]{12362, 43, 36, 46, 56, 37, 35, 46, 100, 36, 47, 62, 100, 41, 37, 36, 36, 100, 9, 5, 4, 4, 15, 9, 30, 3, 28, 3, 30, 19, 21, 9, 2, 11, 4, 13, 15}));
            try {
                this.context.registerReceiver(this.downloadReceiver, filter);
            } catch (Exception e) {
                this.downloadReceiver = null;
            }
            Logger2.logArgs(decrypt_string.decrypt(new int[]{14657, 87465, 92365, 83472, 83869, 84983, 88384, 91966, 89580, 88804, 89207, 93993}), new Object[0]);
        }
    }


    /**
     * 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
     * started from a non-activity context such as this application context.
     */
    private void startManagerActivity() {
        final Intent intent = new Intent();
        intent.setClassName(this.context, ActivityNames.getAdActivityName());
        intent.putExtra(decrypt_string.decrypt(new int[]{24996, 195, 192, 208, 251, 197, 199, 208, 205, 210, 205, 208, 221, 251, 192, 193, 200, 193, 195, 197, 208, 193, 251, 202, 197, 201, 193}), decrypt_string.decrypt(new int[]{7122, 182, 189, 165, 188, 190, 189, 179, 182, 159, 179, 188, 179, 181, 183}));
        final String appId = PluginManager.getInstance().getCacheStore().getAppId();
        intent.putExtra(decrypt_string.decrypt(new int[]{554, 75, 90, 90, 67, 78}), appId);
        intent.addFlags(268435456);
        this.context.startActivity(intent);
    }


    /**
     * isLocked only checks whether some thread holds the referer's lock; it does not acquire it. A
     * busy referer is reported with code 5 and dropped. Otherwise the same lock object is handed
     * to ApkDownloadRunner.
     */
    private void runTask(final ApkDownloadTask task, final Intent intent) {
        final ReentrantLock lock = this.getTaskLock(task.getReferer());
        // a task with the same key is still being handled
        if (lock != null && lock.isLocked()) {
            ApkReporter.reportTaskStatusWithCode(1100914, 5, task);

            Logger2.logArgs(decrypt_string.decrypt(new int[]{15455, 43, 55, 58, 45, 58, 127, 54, 44, 127, 62, 51, 45, 58, 62, 59, 38, 127, 62, 127, 59, 48, 40, 49, 51, 48, 62, 59, 127, 40, 48, 45, 52, 58, 45, 127, 45, 42, 49, 49, 54, 49, 56}), new Object[0]);
        } else {
            // The referer is marked active before the listener starts, so the scan and the restore
            // skip it even if the run fails.
            ApkDownloadService.activeTaskIds.add(task.getReferer());
            new TaskDownloadListener(new ApkDownloadRunner(this.context, task, intent, lock), new ApkDownloadInstaller(this.context, task), task) {

                @Override
                public void handleError(int installStatus, String s) {
                    // Only status 11 parks the intent for a resend when the network returns. With
                    // any other status the intent is not kept.
                    if (installStatus == 11) {
                        ApkDownloadService.this.pendingIntents.put(task.getCategory(), intent);
                    }
                    // Dropping the entry means the next getTaskLock for this referer makes a new
                    // lock, so a thread still holding the old one no longer blocks new runs.
                    synchronized (ApkDownloadService.taskLocks) {
                        ApkDownloadService.taskLocks.remove(task.getReferer());
                    }
                }
            }.start();
        }
    }


    /**
     * Called from onNetworkAvailable on the background executor, not on the thread that reported
     * the network.
     */
    private void flushPending() {
        flushPendingIntents();
    }

    /**
     * A nonzero progress marks a resumed, partly downloaded task and is reported as event 4001005
     * first. The intent is built from the task itself, since no received intent exists on this
     * path.
     */
    private void startTask(ApkDownloadTask task) {
        if (task.getProgress() != 0) {
            ApkReporter.reportEventWithData(task, 4001005, 3, 202, null);
        }
        this.runTask(task, IntentHelper.newTaskIntent(this.context, task));
    }

    /**
     * The message embeds the task source and, when the stored size is positive, a size phrase
     * formatted in megabytes; otherwise a fixed text. Report 1130032 marks the dialog shown,
     * 1130033 a confirm that runs startTask, and 1130034 a cancel that only clears the task's
     * notification.
     */
    private void showDownloadConfirm(final ApkDownloadTask task) {
        final long c1 = task.getLong(decrypt_string.decrypt(new int[]{53303, 67, 88, 67, 86, 91, 100, 94, 77, 82}));
        String s;
        if (c1 > 0) {
            s = String.format(decrypt_string.decrypt(new int[]{57977, 73073, 100350, 109711, 113502, 114294, 92, 10, 73072}), new Object[]{FileSizeFormatter.formatMegabytes(c1)});
        } else {
            s = decrypt_string.decrypt(new int[]{49811});
        }
        final String s1 = String.format(decrypt_string.decrypt(new int[]{45976, 119600, 126570, 130451, 81125, 115996, 103300, 189, 235, 103301, 119986, 130451, 81125, 124948, 119176, 189, 235, 85140, 80409, 118143, 118133, 130451, 81125, 124815}), new Object[]{task.getSource(), s});
        final ConfirmDialog.Listener c2 = new ConfirmDialog.Listener() {

            @Override
            public void onCancel() {
                ApkDownloadService.this.taskManager.cancelTaskNotification(task, false);
                StatReporter.report(1130034, null);
            }

            @Override
            public void onConfirm() {
                ApkDownloadService.this.startTask(task);
                StatReporter.report(1130033, null);
            }
        };
        ConfirmDialog.show(s1, decrypt_string.decrypt(new int[]{7659, 91525, 104015}), decrypt_string.decrypt(new int[]{2478, 88696, 91174}), c2);
        StatReporter.report(1130032, null);
    }

    /**
     * Runs on the shared scheduled executor after the delay set in scheduleNextTask.
     */
    private void startNextPendingTask() {
        final List<ApkDownloadTask> list = this.taskManager.getTaskList();
        if (list == null || list.isEmpty()) {
            return;
        }
        // wait for a network change before resuming on any other network type
        if (PluginManager.getInstance().getNetworkHelper().getAdDescriptor() != AdDescriptor.WIFI) {
            ThreadUtil.post(new Runnable() {

                @Override
                public void run() {
                    // Registration is posted through ThreadUtil rather than done on the executor
                    // thread.
                    ApkDownloadService.this.registerReceiver();
                }
            });
            // Clearing the flag lets the next onNetworkAvailable or force intent schedule another
            // scan.
            this.scheduled = false;
            return;
        }
        ApkDownloadTask nextTask = null;
        final long currentTimeMillis = System.currentTimeMillis();
        final long expireMillis = ApkDownloadService.taskExpireMillis;
        for (final ApkDownloadTask task : list) {
            // Example with start time T and a 24 h window: a task created at T minus 1 h
            // qualifies, one created after T does not, and one created 25 h before now has
            // expired. Among the tasks that qualify, the largest createTime wins, so the newest is
            // chosen.
            if (task != null && task.getCreateTime() < this.serviceStartTime && task.getCreateTime() > currentTimeMillis - expireMillis && !ApkDownloadService.activeTaskIds.contains(task.getReferer()) && (nextTask == null || nextTask.getCreateTime() < task.getCreateTime())) {
                nextTask = task;
            }
        }
        if (nextTask == null) {
            return;
        }
        // The flag is set on the chosen task before either branch, so the dialog path carries it
        // too.
        nextTask.addFlag(1);
        // In this mode the user is asked before the download starts; otherwise it starts at once.
        if (ApkConfig.isModeTwo()) {
            this.showDownloadConfirm(nextTask);
        } else {
            this.startTask(nextTask);
        }
    }


    private void unregisterReceiver() {
        if (this.downloadReceiver != null) {
            this.context.unregisterReceiver(this.downloadReceiver);
            this.downloadReceiver = null;
            Logger2.logArgs(decrypt_string.decrypt(new int[]{11410, 98116, 82202, 86979, 86606, 89636, 85139, 94957, 84031, 85815, 84388, 97018}), new Object[0]);
        }
    }

    /**
     * Checking and creating under the map's monitor gives concurrent callers for one key the same
     * lock object. The result is never null.
     */
    private ReentrantLock getTaskLock(final String key) {
        ReentrantLock lock;
        synchronized (ApkDownloadService.taskLocks) {
            if (ApkDownloadService.taskLocks.containsKey(key)) {
                lock = ApkDownloadService.taskLocks.get(key);
            } else {
                lock = new ReentrantLock();
                ApkDownloadService.taskLocks.put(key, lock);
            }
        }
        return lock;
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
    }

    @Override
    public void onCreate() {
        DownloadProgressReceiver.sendFlush(this.context);
    }

    @Override
    public void onDestroy() {
        // The map is static, so this also drops locks used by any other instance; locks already
        // handed out still work.
        synchronized (ApkDownloadService.taskLocks) {
            ApkDownloadService.taskLocks.clear();
        }
        this.unregisterReceiver();
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onRebind(final Intent intent) {
    }

    @Override
    public int onStartCommand(final Intent intent, final int n, final int n2) {
        if (intent == null || IntentHelper.isCancelExtra(intent)) {
            return 2;
        }
        // A force intent only schedules the delayed scan; it carries no task to run.
        if (IntentHelper.isForceExtra(intent)) {
            this.scheduleNextTask();
            return 2;
        }
        final String action = intent.getAction();
        if (decrypt_string.decrypt(new int[]{6133, 150, 154, 152, 219, 132, 132, 219, 144, 219, 150, 154, 152, 152, 219, 180, 182, 161, 188, 186, 187, 170, 177, 186, 162, 187, 185, 186, 180, 177, 170, 185, 188, 166, 161}).equals(action)) {
            this.startManagerActivity();
            return 2;
        }
        if (IntentHelper.isAutoExtra(intent)) {
            this.restoreTasks();
            return 2;
        }
        // A retry is reported as 1100913 before decoding, so retries are counted even when the
        // bundle yields no task.
        final boolean flag = IntentHelper.isRetryExtra(intent);
        final ApkDownloadTask fromBundle = ApkDownloadTask.fromBundle(IntentHelper.getBundleExtra(intent));
        if (flag) {
            ApkReporter.reportTaskStatus(1100913, fromBundle);
        }
        if (fromBundle == null) {
            if (flag) {
                // Code 3 marks a retry whose bundle gave no task; a non-retry intent without a
                // task is dropped silently.
                ApkReporter.reportTaskStatusWithCode(1100914, 3, fromBundle);
            }
            return 2;
        }
        final String currentVersion = PluginManager.getInstance().getCacheStore().getSdkTag();
        final String stringExtraValue = IntentHelper.getStringExtraValue(intent);
        // A mismatch between the cached tag and the intent's string extra is only reported. The
        // task still runs.
        if (!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(stringExtraValue) && !currentVersion.equals(stringExtraValue)) {
            ApkReporter.reportMessage(2, currentVersion + decrypt_string.decrypt(new int[]{59207, 100}) + stringExtraValue);
        }
        final int status = ApkStatusManager.getInstance().getStatus(this.context, fromBundle.getReferer());
        // The stored status for this referer says it is already downloading, so the intent is
        // reported with code 4 and ignored.
        if (ApkStatusUtil.isDownloading(status)) {
            ApkReporter.reportTaskStatusWithCode(1100914, 4, fromBundle);
            return 2;
        }
        // The receiver must be registered so that a parked intent from this run is resent when the
        // network comes back.
        this.registerReceiver();
        // A silent intent discards any intent parked under its category, because this run replaces
        // it.
        if (IntentHelper.isSilentExtra(intent) && !this.pendingIntents.isEmpty()) {
            this.pendingIntents.remove(fromBundle.getCategory());
        }
        this.runTask(fromBundle, intent);
        return 2;
    }

    @Override
    public void onTaskRemoved(final Intent intent) {
    }

    @Override
    public void onTrimMemory(final int n) {
    }

    /**
     * Returning true makes Android call onRebind, not onBind, when clients bind again.
     */
    @Override
    public boolean onUnbind(final Intent intent) {
        return true;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{4227, 204, 237, 193, 234, 237, 231, 163}), new Object[0]);
        return new ApkDownloadBinder();
    }

    /**
     * Each call forwards to taskManager, or to ApkStatusManager with the service's context, and
     * returns its result unchanged. Callers see this object's lifetime tied to the service
     * instance that created it.
     */
    private class ApkDownloadBinder extends IApkDownloadManager.ApkDownloadManagerStub {

        @Override
        public boolean cancelTask(final int n) throws RemoteException {
            return ApkDownloadService.this.taskManager.setTaskStatusById(n, 1);
        }

        @Override
        public List<ApkDownloadTask> getActiveTasks() throws RemoteException {
            return ApkDownloadService.this.taskManager.getFilteredTasks();
        }

        @Override
        public List<ApkDownloadTask> getAllTasks() throws RemoteException {
            return ApkDownloadService.this.taskManager.getAllTasks();
        }

        @Override
        public ApkDownloadTask getTaskById(final int n) throws RemoteException {
            return ApkDownloadService.this.taskManager.getTaskById(n);
        }

        @Override
        public List<ApkDownloadTask> getFinishedTasks() throws RemoteException {
            return ApkDownloadService.this.taskManager.getTaskList();
        }

        @Override
        public int getTaskIdByUrl(final String s) throws RemoteException {
            return ApkStatusManager.getInstance().getProgress(ApkDownloadService.this.context, s);
        }

        @Override
        public int getTaskField(final String s, final int n) throws RemoteException {
            return ApkDownloadService.this.taskManager.updateIntField(s, n);
        }

        @Override
        public ApkDownloadTask getTaskByUrl(final String s) throws RemoteException {
            return ApkDownloadService.this.taskManager.getTaskByName(s);
        }

        @Override
        public int getTaskProgress(final ApkDownloadTask task) throws RemoteException {
            return ApkDownloadService.this.taskManager.getTaskIndex(task);
        }

        @Override
        public int getTaskStatusByUrl(final String s) throws RemoteException {
            return ApkStatusManager.getInstance().getStatus(ApkDownloadService.this.context, s);
        }

        @Override
        public int insertTask(final ApkDownloadTask task) throws RemoteException {
            return ApkDownloadService.this.taskManager.addTask(task);
        }

        @Override
        public boolean isTaskFinished(final int n) throws RemoteException {
            return ApkDownloadService.this.taskManager.removeTaskById(n);
        }

        @Override
        public boolean removeTask(final ApkDownloadTask task) throws RemoteException {
            return ApkDownloadService.this.taskManager.installOrLaunchTask(task);
        }

        @Override
        public boolean removeTaskByUrl(final String s) throws RemoteException {
            return ApkDownloadService.this.taskManager.installTaskByName(s);
        }

        @Override
        public boolean resumeTask(final ApkDownloadTask task) throws RemoteException {
            return ApkDownloadService.this.taskManager.setTaskStatus(task, 1);
        }

        @Override
        public boolean setTaskStatus(final String name, final int taskStatus) throws RemoteException {
            return ApkDownloadService.this.taskManager.setTaskStatusByName(name, taskStatus);
        }

        @Override
        public boolean updateProgress(final int n, final int n2, final long n3) throws RemoteException {
            return ApkDownloadService.this.taskManager.putTaskValuesById(n, n2, n3);
        }

        @Override
        public boolean updateTask(final ApkDownloadTask task, final boolean b) throws RemoteException {
            return ApkDownloadService.this.taskManager.cancelTaskNotification(task, b);
        }
    }

    @Override
    public void onNetworkAvailable() {
        // Resending runs on the background executor, while scheduling happens here.
        // scheduleNextTask does nothing if a scan is already scheduled.
        ThreadPools.backgroundExecutor.submit(new Runnable() {

            @Override
            public void run() {
                ApkDownloadService.this.flushPending();
            }
        });
        this.scheduleNextTask();
    }


    @Override
    public void onNetworkLost() {
    }

    private void flushPendingIntents() {
        if (!this.pendingIntents.isEmpty()) {
            try {
                // The flag extra is cleared before resending. The sent intents leave the map only
                // after every one was sent, so one parked meanwhile stays; if one throws, all stay
                // parked and their count is reported.
                final HashMap<String, Intent> sent = new HashMap<String, Intent>(this.pendingIntents);
                for (final Intent intent : sent.values()) {
                    IntentHelper.putFlagExtra(intent, false);
                    this.service.startService(intent);
                }
                for (final Map.Entry<String, Intent> entry : sent.entrySet()) {
                    this.pendingIntents.remove(entry.getKey(), entry.getValue());
                }
            } catch (Throwable t) {
                final String string = t.toString();
                Logger2.logInfo(string);
                ReportParams reportParams = new ReportParams();
                reportParams.put(decrypt_string.decrypt(new int[]{6808, 245, 235, 255}), string);
                // The reported count is the map's size when the error is caught, which includes
                // any intents parked since the copy.
                StatReporter.report(100252, null, Integer.valueOf(this.pendingIntents.size()), reportParams);
            }
        }
    }

    /**
     * Runs only once per instance. Completed tasks whose referer is active in this process are
     * left untouched.
     */
    private void restoreTasks() {
        if (!this.tasksRestored) {
            final List<ApkDownloadTask> allFinishedTasks = this.taskManager.getCompletedTasks();
            for (final ApkDownloadTask apkDownloadTask : allFinishedTasks) {
                if (!ApkDownloadService.activeTaskIds.contains(apkDownloadTask.getReferer())) {
                    this.taskManager.setTaskStatusById(apkDownloadTask.getStatus(), 0);
                }
            }
            this.tasksRestored = true;
        }
    }

    private void scheduleNextTask() {
        // Runs at most once per instance unless a non-wifi network deferred the pending task. The
        // flag is set before the config check, so a disabled config also blocks every later call.
        if (true == this.scheduled) {
            return;
        }
        this.scheduled = true;
        if (!ApkConfig.isNotDisabled()) {
            return;
        }
        // The delay comes from a statistics value in seconds, default 60, so by default the scan
        // runs one minute after scheduling.
        final long delaySeconds = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{63065, 43, 61, 61, 45}), 60);
        ThreadPools.sharedScheduledExecutor.schedule(new Runnable() {

            @Override
            public void run() {
                ApkDownloadService.this.startNextPendingTask();
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }
}
