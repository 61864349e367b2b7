/*
 * Runs as an Android service that takes download-related intents and handles each one in order on
 * its own worker handler thread. Show intents go to immediate, delayed or throttled posting
 * depending on the task status, and cancel intents remove a notification. Other actions either
 * restart failed or reserved downloads when a network is connected, or pause all downloads. Two
 * static slot ids record which tasks hold a foreground-service notification: one for tasks whose
 * process status is 1 while off Wi-Fi, one for all others. A freed slot is handed to another
 * showable notification of the same kind, and onCreate must read the settings before any intent is
 * handled.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.download.DownloadHandler2;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;
import com.ss.android.socialbase.downloader.downloader.TaskNotifier;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadNotificationService extends Service {
    private static final String TAG = "DownloadNotificationService";
    /**
     * Slot for tasks that are not in the off-Wi-Fi case: -1 means the slot is disabled, 0 means
     * free, and any other value is the id of the task holding it. It is static, so it outlives a
     * single service instance in the same process.
     */
    private static int foregroundTaskId = -1;
    /**
     * Slot for tasks whose process status is 1 while the device is not on Wi-Fi; it uses the same
     * -1, 0 and task-id meanings as foregroundTaskId.
     */
    private static int secondaryTaskId = -1;
    /**
     * Cleared in cancelNotification when the task notifier reports its service is not in the
     * foreground. After that, shouldSkipNotification always returns false, so no slot is granted
     * and no handoff runs. Nothing here sets it back to true.
     */
    private static boolean notificationsEnabled = true;
    /**
     * Time of the last post, or the future time of the next throttled post. Both showNotification
     * and scheduleNotification move it, and it is the base for the next throttle delay.
     */
    private static volatile long lastNotifyTime;
    /**
     * Set together with lastNotifyTime when a throttled post is scheduled. Throttled progress
     * updates are dropped until more than notifyIntervalMs has passed after it.
     */
    private static volatile long nextNotifyTime;
    private static boolean flagsRequired;
    private static boolean throttleProgress;
    private static long notifyIntervalMs = 900;

    /**
     * Pending throttled notifications keyed by task id, at most one per task. Every access locks
     * on the array itself.
     */
    private final SparseArray<Notification> notifications = new SparseArray<>(2);
    private DownloadHandler2 handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first because handleIntent only queues work on the handler; if there is no
        // handler, intents are silently ignored.
        startWorker();
        DownloadManager2.setAppContext(this);
        DownloadSettings settings = DownloadSettings.getDefault();
        // Mode 1 enables the primary slot, 2 the secondary slot and 3 both; any other value leaves
        // the slots at -1. A slot is reset to 0 only while it is still -1, so a task already
        // holding it from an earlier instance keeps it.
        int notifyMode = settings.getIntOrDefault(decrypt_string.decrypt(new int[]{61053, 25, 18, 10, 19, 17, 18, 28, 25, 34, 14, 24, 15, 11, 20, 30, 24, 34, 27, 18, 15, 24, 26, 15, 18, 8, 19, 25}), 0);
        if ((notifyMode == 1 || notifyMode == 3) && foregroundTaskId == -1) {
            foregroundTaskId = 0;
        }
        if ((notifyMode == 2 || notifyMode == 3) && secondaryTaskId == -1) {
            secondaryTaskId = 0;
        }
        flagsRequired = settings.getBoolean(decrypt_string.decrypt(new int[]{64384, 238, 239, 238, 223, 231, 239, 233, 238, 231, 223, 238, 239, 244, 233, 230, 233, 227, 225, 244, 233, 239, 238, 223, 230, 239, 242, 229, 231, 242, 239, 245, 238, 228}), false);
        throttleProgress = settings.getBoolean(decrypt_string.decrypt(new int[]{31488, 110, 111, 116, 105, 102, 121, 95, 116, 111, 111, 95, 102, 97, 115, 116}), false);
        notifyIntervalMs = settings.getLongOrDefault(decrypt_string.decrypt(new int[]{54722, 172, 173, 182, 171, 164, 171, 161, 163, 182, 171, 173, 172, 157, 182, 171, 175, 167, 157, 181, 171, 172, 166, 173, 181}), 900L);
        // Keeps the interval between 0 and 1200 ms. For example, 1500 or -5 becomes 900, while 0
        // is kept and removes the throttle delay.
        if (notifyIntervalMs < 0 || notifyIntervalMs > 1200) {
            notifyIntervalMs = 900;
        }
    }

    private void startWorker() {
        // Makes the call idempotent, so a second call never starts a second worker.
        if (handler == null) {
            handler = new DownloadHandler2(decrypt_string.decrypt(new int[]{15048, 140, 167, 191, 166, 164, 167, 169, 172, 173, 186, 134, 167, 188, 161, 174, 177, 156, 160, 186, 173, 169, 172}));
            handler.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors from stopping are swallowed. Once handler is null, later intents are dropped and
        // scheduled posts are not queued.
        if (handler != null) {
            try {
                handler.stop();
            } catch (Throwable ignored) {
            }
            handler = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        handleIntent(intent);
        // With START_NOT_STICKY the system does not restart the service with a null intent after
        // it is killed.
        return START_NOT_STICKY;
    }

    private void handleIntent(final Intent intent) {
        // An intent with a null or empty action does nothing.
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (handler != null) {
            // All work runs on the handler thread, so the static slot ids and the throttle times
            // are updated from that one thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final NotificationManager nm = (NotificationManager) getSystemService(decrypt_string.decrypt(new int[]{50040, 22, 23, 12, 17, 30, 17, 27, 25, 12, 17, 23, 22}));
                    // The task id defaults to 0, and 0 is treated below as no task.
                    final int taskId = intent.getIntExtra(decrypt_string.decrypt(new int[]{60263, 35, 40, 48, 41, 43, 40, 38, 35, 56, 41, 40, 51, 46, 33, 46, 36, 38, 51, 46, 40, 41, 56, 37, 50, 41, 35, 43, 34, 56, 34, 63, 51, 53, 38, 56, 46, 35}), 0);
                    if (action.equals(decrypt_string.decrypt(new int[]{5940, 85, 90, 80, 70, 91, 93, 80, 26, 71, 71, 26, 93, 90, 64, 81, 90, 64, 26, 85, 87, 64, 93, 91, 90, 26, 112, 123, 99, 122, 120, 123, 117, 112, 107, 122, 123, 96, 125, 114, 125, 119, 117, 96, 125, 123, 122, 107, 122, 123, 96, 125, 114, 109}))) {
                        final Notification n = intent.getParcelableExtra(decrypt_string.decrypt(new int[]{51781, 1, 10, 18, 11, 9, 10, 4, 1, 26, 11, 10, 17, 12, 3, 12, 6, 4, 17, 12, 10, 11, 26, 7, 16, 11, 1, 9, 0, 26, 0, 29, 17, 23, 4}));
                        final int status = intent.getIntExtra(decrypt_string.decrypt(new int[]{53151, 219, 208, 200, 209, 211, 208, 222, 219, 192, 209, 208, 203, 214, 217, 214, 220, 222, 203, 214, 208, 209, 192, 218, 199, 203, 205, 222, 192, 204, 203, 222, 203, 202, 204}), 0);
                        // Status 4 is progress. It is shown only while the task is downloading and
                        // its info allows a progress notification. With throttling, the time gate
                        // also applies: if the interval is 900 and nextNotifyTime is 10000, an
                        // update at 10500 is dropped and one at 10901 is shown.
                        if (taskId != 0 && n != null && nm != null) {
                            if (status == 4) {
                                if (!Downloader.getInstance(DownloadManager2.getAppContext()).isDownloading(taskId)) {
                                    return;
                                }
                                DownloadInfo downloadInfo = Downloader.getInstance(DownloadManager2.getAppContext()).getDownloadInfo(taskId);
                                if (throttleProgress) {
                                    if (downloadInfo != null && downloadInfo.canNotifyProgress() && System.currentTimeMillis() - nextNotifyTime > notifyIntervalMs) {
                                        showNotification(nm, taskId, n);
                                        downloadInfo.setLastNotifyProgressTime();
                                    }
                                } else if (downloadInfo != null && downloadInfo.canNotifyProgress()) {
                                    showNotification(nm, taskId, n);
                                    downloadInfo.setLastNotifyProgressTime();
                                }
                            } else if (status == -2 || status == -3) {
                                if (throttleProgress) {
                                    scheduleNotification(nm, taskId, n);
                                } else {
                                    if (handler != null) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNotification(nm, taskId, n);
                                            }
                                        }, status == -2 ? 50L : 200L);
                                    }
                                }
                            } else {
                                // Any other status is either throttled or shown at once.
                                if (throttleProgress) {
                                    scheduleNotification(nm, taskId, n);
                                } else {
                                    showNotification(nm, taskId, n);
                                }
                            }
                        }
                    } else if (action.equals(decrypt_string.decrypt(new int[]{32691, 210, 221, 215, 193, 220, 218, 215, 157, 192, 192, 157, 218, 221, 199, 214, 221, 199, 157, 210, 208, 199, 218, 220, 221, 157, 247, 252, 228, 253, 255, 252, 242, 247, 236, 253, 252, 231, 250, 245, 250, 240, 242, 231, 250, 252, 253, 236, 240, 242, 253, 240, 246, 255}))) {
                        // A cancel with no task id, that is 0, is ignored.
                        if (taskId != 0) {
                            cancelNotification(nm, taskId);
                        }
                    } else if (action.equals(decrypt_string.decrypt(new int[]{58734, 15, 0, 10, 28, 1, 7, 10, 64, 0, 11, 26, 64, 13, 1, 0, 0, 64, 45, 33, 32, 32, 43, 45, 58, 39, 56, 39, 58, 55, 49, 45, 38, 47, 32, 41, 43}))) {
                        try {
                            // A restart happens only when the app holds the network-state
                            // permission and the active network is connected. In any other case it
                            // returns with nothing done.
                            if (NetworkUtils.hasPermission(DownloadNotificationService.this, decrypt_string.decrypt(new int[]{29022, 63, 48, 58, 44, 49, 55, 58, 112, 46, 59, 44, 51, 55, 45, 45, 55, 49, 48, 112, 31, 29, 29, 27, 13, 13, 1, 16, 27, 10, 9, 17, 12, 21, 1, 13, 10, 31, 10, 27}))) {
                                Context context = getApplicationContext();
                                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{40913, 178, 190, 191, 191, 180, 178, 165, 184, 167, 184, 165, 168}));
                                if (connectivityManager == null) {
                                    return;
                                }
                                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                                if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                                    return;
                                }
                                // The host list holds the default host when it is non-empty,
                                // followed by a second fixed host. Both restart calls receive the
                                // same list.
                                List<String> hostList = new ArrayList<>();
                                if (!TextUtils.isEmpty(DownloadConstants.DEFAULT_HOST)) {
                                    hostList.add(DownloadConstants.DEFAULT_HOST);
                                }
                                hostList.add(decrypt_string.decrypt(new int[]{22888, 5, 1, 5, 13, 55, 28, 17, 24, 13, 55, 24, 4, 15}));
                                // The context is fetched again and null-checked before the
                                // downloader is used.
                                context = getApplicationContext();
                                if (context != null) {
                                    Downloader.getInstance(context).restartAllFailedDownloadTasks(hostList);
                                    Downloader.getInstance(context).restartAllPauseReserveOnWifiDownloadTasks(hostList);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure in the restart path is printed and swallowed, so the
                            // worker thread keeps running.
                            e.printStackTrace();
                        }
                    } else if (action.equals(decrypt_string.decrypt(new int[]{16712, 41, 38, 44, 58, 39, 33, 44, 102, 33, 38, 60, 45, 38, 60, 102, 41, 43, 60, 33, 39, 38, 102, 5, 13, 12, 1, 9, 23, 29, 6, 5, 7, 29, 6, 28, 13, 12}))
                            || action.equals(decrypt_string.decrypt(new int[]{40624, 209, 222, 212, 194, 223, 217, 212, 158, 217, 222, 196, 213, 222, 196, 158, 209, 211, 196, 217, 223, 222, 158, 253, 245, 244, 249, 241, 239, 226, 245, 253, 255, 230, 245, 244}))
                            || action.equals(decrypt_string.decrypt(new int[]{39236, 37, 42, 32, 54, 43, 45, 32, 106, 45, 42, 48, 33, 42, 48, 106, 37, 39, 48, 45, 43, 42, 106, 9, 1, 0, 13, 5, 27, 6, 5, 0, 27, 22, 1, 9, 11, 18, 5, 8}))
                            || action.equals(decrypt_string.decrypt(new int[]{31421, 220, 211, 217, 207, 210, 212, 217, 147, 212, 211, 201, 216, 211, 201, 147, 220, 222, 201, 212, 210, 211, 147, 240, 248, 249, 244, 252, 226, 248, 247, 248, 254, 233}))) {
                        try {
                            // All four of these actions lead to the same result: every download is
                            // paused.
                            Downloader.getInstance(DownloadNotificationService.this).pauseAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    // Throttles notifications: keeps only the latest one per task until the delay has passed.
    private void scheduleNotification(final NotificationManager nm, final int taskId, final Notification n) {
        // If the task already has a pending post, only its notification is replaced and the timer
        // already queued shows the newest one. No new delay is computed.
        synchronized (notifications) {
            final int idx = notifications.indexOfKey(taskId);
            if (idx >= 0 && idx < notifications.size()) {
                notifications.setValueAt(idx, n);
                return;
            }
        }
        // The delay is what remains of the interval since lastNotifyTime, floored at 0 and capped
        // at 20000 ms. If the last post was 300 ms ago, the delay is 900 - 300 = 600. A second
        // task arriving right away sees lastNotifyTime 600 ms ahead, giving 900 + 600 = 1500, so
        // posts from different tasks are spaced one interval apart.
        final long delayMs = notifyIntervalMs - (System.currentTimeMillis() - lastNotifyTime);
        long delay = delayMs > 0 ? delayMs : 0;
        delay = delay > 20000 ? 20000 : delay;
        lastNotifyTime = nextNotifyTime = System.currentTimeMillis() + delay;
        // With no remaining delay the notification is shown at once, without being stored.
        if (delay <= 0) {
            showNotification(nm, taskId, n);
        } else {
            // The notification is stored before the delayed runnable is queued, so the runnable
            // always finds it. If there is no handler, nothing is stored or shown.
            if (handler != null) {
                synchronized (notifications) {
                    notifications.put(taskId, n);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postPendingNotification(nm, taskId);
                    }
                }, delay);
            }
        }
    }

    /**
     * Takes the latest stored notification for the task and removes it under the lock, so a later
     * scheduleNotification starts a fresh delay. If none is stored, nothing is shown.
     */
    private void postPendingNotification(final NotificationManager nm, final int taskId) {
        final Notification n;
        synchronized (notifications) {
            n = notifications.get(taskId);
            notifications.remove(taskId);
        }
        if (n != null) {
            showNotification(nm, taskId, n);
        }
    }

    // Returns true when the notification may take a free foreground slot.
    private boolean shouldSkipNotification(final int taskId, final Notification n) {
        // The checks run in this order: slot logic disabled; task already holds a slot; both slots
        // non-zero, where -1 counts as taken; the ongoing flag is required but missing; and on
        // Android O or later, an empty channel id.
        if (!notificationsEnabled) {
            return false;
        }
        if (foregroundTaskId == taskId || secondaryTaskId == taskId) {
            return false;
        }
        if (foregroundTaskId != 0 && secondaryTaskId != 0) {
            return false;
        }
        if (flagsRequired && (n.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
            return false;
        }
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && TextUtils.isEmpty(n.getChannelId()));
    }

    private void showNotification(final NotificationManager nm, final int taskId, final Notification n) {
        // On true, the slot kind comes from the task. Process status 1 while off Wi-Fi uses the
        // secondary slot, and anything else uses the primary slot. The slot is claimed only if it
        // is 0. For example, a status-1 task on mobile data with secondaryTaskId 0 takes the
        // secondary slot.
        if (shouldSkipNotification(taskId, n)) {
            try {
                int notifyMode = DownloadProcessRouter.getInstance().getProcessStatus(taskId);
                boolean taskWillWifi = notifyMode == 1 && !NetworkUtils.isWifi(DownloadManager2.getAppContext());
                boolean shouldForce =
                        (!taskWillWifi && foregroundTaskId == 0) ||
                                (taskWillWifi && secondaryTaskId == 0);
                if (shouldForce) {
                    TaskNotifier tn = DownloadProcessRouter.getInstance().getTaskNotifier(taskId);
                    // The slot is recorded only when the download service is alive and not yet in
                    // the foreground. It is recorded before startForeground is called; otherwise
                    // only the state is logged.
                    if (tn.isDownloadServiceAlive() && !tn.isServiceForeground()) {
                        Logger2.info(TAG, decrypt_string.decrypt(new int[]{53488, 148, 159, 190, 159, 132, 153, 150, 137, 220, 208, 131, 132, 145, 130, 132, 182, 159, 130, 149, 151, 130, 159, 133, 158, 148, 220, 208, 205, 205, 205, 205, 205, 205, 205, 205, 208, 153, 148, 208, 205, 208}) + taskId + decrypt_string.decrypt(new int[]{29990, 10, 6, 79, 85, 111, 72, 66, 67, 86, 67, 72, 66, 67, 72, 82, 118, 84, 73, 69, 67, 85, 85, 6, 27, 6}) + taskWillWifi);
                        if (taskWillWifi) {
                            secondaryTaskId = taskId;
                        } else {
                            foregroundTaskId = taskId;
                        }
                        tn.startForeground(taskId, n);
                    } else {
                        Logger2.info(TAG, decrypt_string.decrypt(new int[]{65365, 49, 58, 27, 58, 33, 60, 51, 44, 111, 117, 54, 52, 59, 6, 33, 52, 39, 33, 19, 58, 39, 48, 50, 39, 58, 32, 59, 49, 117, 104, 117, 33, 39, 32, 48, 121, 117, 55, 32, 33, 117, 37, 39, 58, 45, 44, 117, 54, 52, 59, 117, 59, 58, 33, 117, 38, 33, 52, 39, 33, 19, 58, 39, 48, 50, 39, 58, 32, 59, 49, 121, 117, 60, 38, 28, 59, 49, 48, 37, 48, 59, 49, 48, 59, 33, 5, 39, 58, 54, 48, 38, 38, 117, 104, 117}) + taskWillWifi);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else if (foregroundTaskId == taskId || secondaryTaskId == taskId) {
            if (flagsRequired && (n.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
                cancelNotification(nm, taskId);
            }
        }
        try {
            final long now = System.currentTimeMillis();
            // lastNotifyTime only moves forward, so a future time set by scheduleNotification is
            // not pulled back by an immediate post.
            if (lastNotifyTime < now) {
                lastNotifyTime = now;
            }
            // The notification is posted whatever the slot outcome was, and any error from the
            // manager is ignored.
            nm.notify(taskId, n);
        } catch (Throwable ignored) {
        }
    }

    private void cancelNotification(final NotificationManager nm, final int taskId) {
        // Only a task holding a slot frees it. notifySuccess becomes true when the secondary slot
        // was freed, which selects the kind of task that may take the slot over.
        if (foregroundTaskId == taskId || secondaryTaskId == taskId) {
            boolean notifySuccess = false;
            if (foregroundTaskId == taskId) {
                foregroundTaskId = 0;
            } else {
                secondaryTaskId = 0;
                notifySuccess = true;
            }
            try {
                final TaskNotifier tn = DownloadProcessRouter.getInstance().getTaskNotifier(taskId);
                // If the notifier's service is not in the foreground, slot handling is turned off
                // for good. The handoff below is then skipped.
                if (!tn.isServiceForeground()) {
                    notificationsEnabled = false;
                    Logger2.warn(TAG, decrypt_string.decrypt(new int[]{3348, 96, 102, 109, 52, 96, 123, 52, 103, 96, 123, 100, 82, 123, 102, 113, 115, 102, 123, 97, 122, 112, 52, 99, 124, 113, 122, 52, 125, 103, 52, 122, 123, 96, 52, 82, 123, 102, 113, 115, 102, 123, 97, 122, 112, 56, 52, 125, 112, 52, 41, 52}) + taskId + decrypt_string.decrypt(new int[]{53594, 118, 122, 51, 41, 19, 52, 62, 63, 42, 63, 52, 62, 63, 52, 46, 10, 40, 53, 57, 63, 41, 41, 122, 103, 122}) + notifySuccess);
                }
                Logger2.info(TAG, decrypt_string.decrypt(new int[]{63669, 209, 218, 246, 212, 219, 214, 208, 217, 153, 149, 136, 136, 136, 136, 136, 136, 136, 136, 136, 136, 149, 198, 193, 218, 197, 243, 218, 199, 208, 210, 199, 218, 192, 219, 209, 149, 220, 209, 149, 136, 149}) + taskId + decrypt_string.decrypt(new int[]{53594, 118, 122, 51, 41, 19, 52, 62, 63, 42, 63, 52, 62, 63, 52, 46, 10, 40, 53, 57, 63, 41, 41, 122, 103, 122}) + notifySuccess);
                tn.stopForeground(false, true);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            try {
                // The notification is removed even when stopping foreground failed.
                nm.cancel(taskId);
            } catch (Throwable ignored) {
            }
            if (!notificationsEnabled) {
                return;
            }
            // Hand the freed slot to another showable notification of the same kind.
            try {
                NotificationItem notInfo = null;
                final SparseArray<NotificationItem> nInfos = DownloadNotificationManager.getInstance().getNotificationInfos();
                if (nInfos != null) {
                    // Scans from the last entry to the first and takes the first candidate found.
                    // A candidate is not the cancelled task, holds no slot, can be shown, and has
                    // the same off-Wi-Fi kind as the freed slot.
                    for (int i = nInfos.size() - 1; i >= 0; i--) {
                        NotificationItem info = nInfos.valueAt(i);
                        if (info != null) {
                            int tId = info.getId();
                            if (tId != taskId && tId != foregroundTaskId && tId != secondaryTaskId && info.canShow()) {
                                int notifyMode = DownloadProcessRouter.getInstance().getProcessStatus(tId);
                                boolean taskWillWifi = notifyMode == 1 && !NetworkUtils.isWifi(DownloadManager2.getAppContext());
                                if (taskWillWifi == notifySuccess) {
                                    notInfo = info;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (notInfo != null) {
                    final int nTaskId = notInfo.getId();
                    try {
                        // The candidate's current notification is cancelled first, then refreshed.
                        // The downloading flag is true only when the downloader reports status 1.
                        nm.cancel(nTaskId);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    final boolean downloading = Downloader.getInstance(DownloadNotificationService.this).getStatus(nTaskId) == 1;
                    Logger2.info(TAG, decrypt_string.decrypt(new int[]{37501, 25, 18, 62, 28, 19, 30, 24, 17, 81, 93, 8, 13, 25, 28, 9, 24, 51, 18, 9, 20, 27, 20, 30, 28, 9, 20, 18, 19, 93, 20, 25, 93, 64, 93}) + nTaskId);
                    notInfo.refreshNotification(null, downloading);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            // A task without a slot only has its notification removed; no slot or foreground state
            // changes.
            try {
                nm.cancel(taskId);
            } catch (Throwable ignored) {
            }
        }
    }
}
