/*
 * Reacts to a batch of download records by retrying failed downloads, re-posting notifications for
 * finished or paused ones, and deferring some until the device is on Wi-Fi. handleDownloads moves
 * work off the main thread into the synchronized processDownloads, which passes each record to
 * handleDownloadStatus by its real status (-5, -3 or -2). Records that must wait for Wi-Fi leave
 * their IDs in pendingWifiIds. When any are waiting, one broadcast receiver is registered. On
 * Wi-Fi it unregisters itself, drains the IDs under the instance lock and replays the records that
 * still qualify. Limits come from per-download settings, and the counters and timestamps stored on
 * each record are saved with updateSpData.
 */
package com.ss.android.socialbase.appdownloader.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.depend.EventHandler;
import com.ss.android.socialbase.appdownloader.notification.DownloadNotification;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.monitor.DownloadLaunchHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.impls.DownloadRetryScheduler;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationItem;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResumeDownloadHandler implements DownloadLaunchHandler {
    /**
     * Non-null while a registration made by processDownloads is active. It is set back to null
     * after unregistering or after a failed registration, so a later batch can register again.
     */
    private BroadcastReceiver receiver;
    /**
     * Created lazily. It holds download IDs without duplicates because every add is preceded by a
     * contains check. The Wi-Fi receiver empties it.
     */
    private List<Integer> pendingWifiIds;

    /**
     * Returns an immutable one-element list.
     */
    @Override
    public List<String> getPermissions() {
        // The mime type of the downloads to resume: installable packages.
        return Collections.singletonList(decrypt_string.decrypt(new int[]{27328, 161, 176, 176, 172, 169, 163, 161, 180, 169, 175,
                174, 239, 182, 174, 164, 238, 161, 174, 164, 178, 175, 169, 164, 238, 176, 161, 163, 171, 161, 167, 165,
                237, 161, 178, 163, 168, 169, 182, 165}));
    }

    /**
     * On the main thread the work is submitted to the CPU executor and any exception is only
     * printed. On any other thread it runs inline, so the caller blocks until the batch is
     * processed.
     */
    @Override
    public void handleDownloads(final List<DownloadInfo> downloadInfos, final int wifiStatus) {
        if (DownloadUtils.isMainThread()) {
            DownloadManager2.getCpuThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ResumeDownloadHandler.this.processDownloads(downloadInfos, wifiStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            processDownloads(downloadInfos, wifiStatus);
        }
    }

    /**
     * 处理下载任务
     *
     * @param downloadInfos 下载信息列表
     */
    private synchronized void processDownloads(List<DownloadInfo> downloadInfos, int wifiStatus) {
        // A null or empty batch does nothing at all, not even the event handler call.
        if (downloadInfos != null && !downloadInfos.isEmpty()) {
            // The event handler sees the whole batch before any single record is acted on.
            EventHandler nativeClickEventHandler = AppConfig.getInstance().getEventHandler();
            if (nativeClickEventHandler != null) {
                nativeClickEventHandler.onHandleDownloads(downloadInfos);
            }

            Context context = DownloadManager2.getAppContext();
            // Without an application context nothing is processed and no receiver is registered.
            if (context == null) {
                return;
            }

            // The Wi-Fi state is sampled once and shared by every record in the batch.
            boolean isWiFi = NetworkUtils.isWifi(context);

            for (DownloadInfo downloadInfo : downloadInfos) {
                handleDownloadStatus(context, downloadInfo, isWiFi, wifiStatus);
            }

            // A receiver is registered only when IDs are waiting and none is already active, so
            // this path keeps at most one registration at a time.
            if (pendingWifiIds != null && !pendingWifiIds.isEmpty() && receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctx, Intent intent) {
                        final Context appContext = ctx.getApplicationContext();
                        final BroadcastReceiver self = this;
                        // Broadcasts that arrive while not on Wi-Fi are ignored, and the receiver
                        // stays registered for the next one.
                        if (!NetworkUtils.isWifi(appContext)) {
                            return;
                        }
                        Logger2.debug(decrypt_string.decrypt(new int[]{55206, 234, 199,
                                211, 200, 197, 206, 244, 195, 213, 211, 203, 195}),
                                decrypt_string.decrypt(new int[]{12457, 198, 199, 251, 204, 202, 204, 192, 223, 204,
                                137, 147, 137, 222, 192, 207, 192, 137, 202, 198, 199, 199, 204, 202, 221, 204, 205,
                                137, 136, 136, 136}));
                        DownloadManager2.getCpuThreadExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Integer[] pendingIds;
                                    // This is the same monitor that processDownloads holds. The
                                    // receiver == self check means only the receiver that is still
                                    // current unregisters and clears the field.
                                    synchronized (ResumeDownloadHandler.this) {
                                        if (receiver == self) {
                                            try {
                                                appContext.unregisterReceiver(self);
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                            receiver = null;
                                        }
                                        if (pendingWifiIds == null || pendingWifiIds.isEmpty()) {
                                            return;
                                        }
                                        int size = pendingWifiIds.size();
                                        // The IDs are copied out and the list is cleared inside
                                        // the lock, so the per-record replay below runs without
                                        // holding it.
                                        pendingIds = new Integer[size];
                                        pendingWifiIds.toArray(pendingIds);
                                        pendingWifiIds.clear();
                                    }

                                    for (int i = 0; i < pendingIds.length; i++) {
                                        Integer downloadId = pendingIds[i];
                                        // Each record is fetched again by ID to get its current
                                        // status. It is replayed only if it is still failed (-5),
                                        // or paused (-2) with reserve-on-Wi-Fi set. A download
                                        // restarted elsewhere in the meantime is skipped.
                                        DownloadInfo downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(downloadId.intValue());
                                        if (downloadInfo != null && (
                                                downloadInfo.getRealStatus() == -5
                                                        || (downloadInfo.getRealStatus() == -2 && downloadInfo.isPauseReserveOnWifi()))) {
                                            // The replay passes isWiFi as true and wifiStatus as
                                            // 2, whatever the original batch reported.
                                            handleDownloadStatus(appContext, downloadInfo, true, 2);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                };

                try {
                    // The filter listens for a single broadcast action.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(decrypt_string.decrypt(new int[]{10754, 99, 108, 102, 112, 109, 107, 102, 44, 108, 103,
                            118, 44, 97, 109, 108, 108, 44, 65, 77, 76, 76, 71, 65, 86, 75, 84, 75, 86, 91, 93, 65, 74,
                            67, 76, 69, 71}));
                    // From API 33 the receiver must be marked (from API 34 leaving it out throws);
                    // the system's connectivity broadcasts still arrive.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        context.registerReceiver(receiver, filter);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Clearing the field after a failed registration lets the next batch with
                    // waiting IDs try to register again.
                    receiver = null;
                }
            }
        }
    }

    /**
     * 处理单个下载任务的状态
     *
     * @param context    上下文信息
     * @param downloadInfo 下载信息
     * @param isWiFi     是否为Wi-Fi网络
     */
    private void handleDownloadStatus(Context context, DownloadInfo downloadInfo, boolean isWiFi, int wifiStatus) {
        // Records not flagged to show a notification are skipped in every branch.
        if (downloadInfo == null || !downloadInfo.isShowNotification()) return;

        int realStatus = downloadInfo.getRealStatus();

        boolean isResumable = false;

        // The separator and TAG are used only to build log lines.
        String separator = decrypt_string.decrypt(new int[]{6709, 25, 21, 86, 84, 91, 102, 93, 90, 66, 123, 90, 65, 92, 83,
                92, 86, 84, 65, 92, 90, 91, 21, 8, 21});
        String TAG = decrypt_string.decrypt(new int[]{41782, 122, 87, 67, 88, 85, 94, 100, 83, 69, 67, 91, 83});

        // For status -5, work happens only when the mime type matches the fixed literal or the
        // file is not fully downloaded. Otherwise the method ends with no action and no callback.
        if (realStatus == -5) {
            String mimeType = downloadInfo.getMimeType();
            if (decrypt_string.decrypt(new int[]{37022, 255, 238, 238, 242, 247, 253, 255, 234, 247, 241, 240, 177,
                    234, 234, 238, 255, 234, 253, 246}).equalsIgnoreCase(mimeType) || !downloadInfo.isDownloaded()) {
                DownloadSettings downloadConfig = DownloadSettings.getInstanceById(downloadInfo.getId());

                // Because maxTimes defaults to 0, the retry-count test fails when the setting is
                // absent. Only the Wi-Fi reservation rule below can then make the record
                // resumable.
                int maxTimes = downloadConfig.getIntOrDefault(decrypt_string.decrypt(new int[]{65256, 142, 137, 129, 132, 141, 140, 183, 154, 141,
                        155, 157, 133, 141, 183, 133, 137, 144, 183, 139, 135, 157, 134, 156}), 0);
                double timeInterval = downloadConfig.getDoubleOrDefault(decrypt_string.decrypt(new int[]{8014, 40, 47, 39, 34, 43, 42, 17, 60, 43, 61, 59,
                        35, 43, 17, 35, 47, 54, 17, 38, 33, 59, 60, 61}), 72d);
                double intervalBetweenRetries = downloadConfig.getDoubleOrDefault(decrypt_string.decrypt(new int[]{9282, 36, 35, 43, 46, 39, 38, 29, 48, 39, 49, 55,
                        47, 39, 29, 47, 43, 44, 29, 42, 45, 55, 48, 49}), 12d);

                long currentTime = System.currentTimeMillis();
                // There are three tests, and hours are converted at 3,600,000 ms each. The
                // failed-resume count must be under maxTimes, the last download must be under
                // timeInterval hours old, and the last failed resume must be over
                // intervalBetweenRetries hours old. With the defaults of 72 and 12 hours, a
                // download last active 10 h ago and last retried 13 h ago passes the two time
                // tests.
                if (downloadInfo.getFailedResumeCount() < maxTimes
                        && currentTime - downloadInfo.getLastDownloadTime() < 3600000d * timeInterval
                        && currentTime - downloadInfo.getLastFailedResumeTime() > 3600000d * intervalBetweenRetries) {
                    isResumable = true;
                }

                // A reserve-on-Wi-Fi download on Wi-Fi becomes resumable regardless of the count
                // and time limits.
                if (downloadInfo.isPauseReserveOnWifi() && isWiFi) {
                    isResumable = true;
                }

                boolean resumed = false;

                if (isResumable) {
                    // The first flag defaults to on and the second to off.
                    boolean autoResumed = downloadConfig.getIntOrDefault(decrypt_string.decrypt(new int[]{37654, 112, 119, 127, 122, 115, 114, 73, 100, 115,
                            101, 99, 123, 115, 73, 120, 115, 115, 114, 73, 97, 127, 112, 127}), 1) == 1;
                    boolean resumedWhenNet = downloadConfig.getIntOrDefault(decrypt_string.decrypt(new int[]{6280, 238, 233, 225, 228, 237, 236, 215, 250,
                            237, 251, 253, 229, 237, 215, 230, 237, 237, 236, 215, 255, 233, 225, 252, 215, 255,
                            225, 238, 225}), 0) == 1;

                    // The record is deferred only when not on Wi-Fi and both flags are 1. Deferral
                    // adds the ID to the waiting list, marks the download Wi-Fi-only and hands it
                    // to the retry scheduler, and resumed stays false. In every other resumable
                    // case the download is enqueued at once.
                    if (!(isWiFi || !autoResumed || !resumedWhenNet)) {
                        if (pendingWifiIds == null) {
                            pendingWifiIds = new ArrayList<>();
                        }
                        int downloadId = downloadInfo.getId();
                        if (!pendingWifiIds.contains(downloadId)) {
                            pendingWifiIds.add(downloadId);
                        }
                        downloadInfo.setOnlyWifi(true);
                        DownloadRetryScheduler.getInstance().handleDownloadFailure(downloadInfo);
                    } else {
                        resumed = true;
                        AppInstallHelper.enqueueDownload(downloadInfo, true, autoResumed);
                        // The time and count are stored and saved right after enqueueing, so the
                        // limits above hold across later batches.
                        downloadInfo.setLastFailedResumeTime(currentTime);
                        downloadInfo.setFailedResumeCount(downloadInfo.getFailedResumeCount() + 1);
                        downloadInfo.updateSpData();

                        if (downloadInfo.isPauseReserveOnWifi() && isWiFi) {
                            downloadInfo.setDownloadFromReserveWifi(true);
                            ReserveWifiStatusListener reserveWifiStatusListener = AppConfig.getInstance().getReserveWifiListener();
                            if (reserveWifiStatusListener != null) {
                                reserveWifiStatusListener.onStatusChanged(downloadInfo, 5, wifiStatus);
                            }
                        }
                    }
                }

                Logger2.info(TAG, decrypt_string.decrypt(new int[]{37268, 248, 245, 225, 250, 247, 252, 198, 241, 231, 225,
                        249, 241, 184, 180, 250, 245, 249, 241, 180, 169, 180}) + downloadInfo.getTitle() + separator + isResumable
                        + decrypt_string.decrypt(new int[]{47602, 222, 210, 150, 157, 133, 156, 158, 157, 147, 150,
                        160, 151, 129, 135, 159, 151, 150, 210, 207, 210}) + resumed);
                // The handler learns the outcome of every -5 record that reached this point,
                // whether or not it was resumed.
                EventHandler nativeClickEventHandler = AppConfig.getInstance().getEventHandler();
                if (nativeClickEventHandler != null) {
                    nativeClickEventHandler.onResumeResult(downloadInfo, resumed);
                }

                return;
            }
        } else if (realStatus == -3) {
            // Status -3 is considered only when the file passes isResumable, meaning an MD5 check
            // or the downloaded flag.
            if (isResumable(downloadInfo)) {
                DownloadSettings downloadConfig = DownloadSettings.getInstanceById(downloadInfo.getId());
                // When canInstallPackage returns true, no notification is posted and no counters
                // change.
                if (AppInstallHelper.canInstallPackage(context, downloadInfo)) {
                    return;
                }
                int maxTimes = downloadConfig.getIntOrDefault(decrypt_string.decrypt(new int[]{37191, 50, 41, 46, 41, 52, 51, 38, 43, 43, 24, 53, 34,
                        52, 50, 42, 34, 24, 42, 38, 63, 24, 36, 40, 50, 41, 51}), 0);
                double timeInterval = downloadConfig.getDoubleOrDefault(decrypt_string.decrypt(new int[]{21609, 28, 7, 0, 7, 26, 29, 8, 5, 5, 54, 27, 12, 26,
                        28, 4, 12, 54, 4, 8, 17, 54, 1, 6, 28, 27, 26}), 72d);
                double intervalBetweenRetries = downloadConfig.getDoubleOrDefault(decrypt_string.decrypt(new int[]{53681, 196, 223, 216, 223, 194, 197, 208, 221, 221,
                        238, 195, 212, 194, 196, 220, 212, 238, 220, 216, 223, 238, 217, 222, 196, 195, 194}), 12d);

                long currentTime = System.currentTimeMillis();
                // This is the same three-part test as the failed branch, but with the uninstall
                // counters and setting keys.
                if (downloadInfo.getUninstallResumeCount() < maxTimes
                        && currentTime - downloadInfo.getLastDownloadTime() < 3600000 * timeInterval
                        && currentTime - downloadInfo.getLastUninstallResumeTime() > 3600000d * intervalBetweenRetries) {
                    isResumable = true;
                }

                Logger2.info(TAG, decrypt_string.decrypt(new int[]{62683, 174, 181, 178, 181, 168, 175, 186, 183, 183, 137, 190,
                        168, 174, 182, 190, 247, 251, 181, 186, 182, 190, 251, 230, 251}) + downloadInfo.getTitle() + separator + isResumable);
                if (isResumable) {
                    // An existing notification is reused, or a new one is created and registered.
                    // Current bytes are set to the total so it shows as complete.
                    NotificationItem notificationItem = DownloadNotificationManager.getInstance().get(downloadInfo.getId());
                    if (notificationItem == null) {
                        notificationItem = new DownloadNotification(context, downloadInfo.getId(), downloadInfo.getTitle(), downloadInfo.getSavePath(), downloadInfo.getName(), downloadInfo.getExtra());
                        DownloadNotificationManager.getInstance().addNotificationInfo(notificationItem);
                    } else {
                        notificationItem.updateDownloadInfo(downloadInfo);
                    }
                    notificationItem.setTotalBytes(downloadInfo.getTotalBytes());
                    notificationItem.setCurBytes(downloadInfo.getTotalBytes());
                    notificationItem.updateStatus(downloadInfo.getStatus(), null, false, false);

                    downloadInfo.setLastUninstallResumeTime(currentTime);
                    downloadInfo.setUninstallResumeCount(downloadInfo.getUninstallResumeCount() + 1);
                    downloadInfo.updateSpData();
                }
            }
        } else if (realStatus == -2) {
            // Paused records with reserve-on-Wi-Fi set are resumed immediately on Wi-Fi. Otherwise
            // they are queued for the receiver and also given a paused-download notification.
            if (downloadInfo.isPauseReserveOnWifi()) {
                if (isWiFi) {
                    // The resume is reported to the event handler as successful and to the
                    // reservation listener with code 5.
                    AppInstallHelper.enqueueDownload(downloadInfo, true, true);
                    downloadInfo.updateSpData();
                    downloadInfo.setDownloadFromReserveWifi(true);
                    EventHandler nativeClickEventHandler = AppConfig.getInstance().getEventHandler();
                    if (nativeClickEventHandler != null) {
                        nativeClickEventHandler.onResumeResult(downloadInfo, true);
                    }
                    ReserveWifiStatusListener reserveWifiStatusListener = AppConfig.getInstance().getReserveWifiListener();
                    if (reserveWifiStatusListener != null) {
                        reserveWifiStatusListener.onStatusChanged(downloadInfo, 5, wifiStatus);
                    }
                } else {
                    if (pendingWifiIds == null) {
                        pendingWifiIds = new ArrayList<>();
                    }

                    int downloadId = downloadInfo.getId();
                    if (!pendingWifiIds.contains(downloadId)) {
                        pendingWifiIds.add(downloadId);
                    }
                    DownloadRetryScheduler.getInstance().handleDownloadFailure(downloadInfo);

                    handlePausedDownload(downloadInfo, context);
                }
            } else {
                handlePausedDownload(downloadInfo, context);
            }
        }
    }

    /**
     * Re-posts the notification for a paused download while the paused-resume count is under
     * maxTimes (default 0) and the last download is under timeInterval hours old (default 72).
     * Unlike the other branches, there is no minimum gap between repeats.
     */
    private void handlePausedDownload(DownloadInfo downloadInfo, Context context) {
        DownloadSettings downloadConfig;
        int maxTimes;
        double timeInterval;
        downloadConfig = DownloadSettings.getInstanceById(downloadInfo.getId());
        maxTimes = downloadConfig.getIntOrDefault(decrypt_string.decrypt(new int[]{40866, 210, 195, 215, 209, 199, 198, 253, 208, 199, 209, 215,
                207, 199, 253, 207, 195, 218, 253, 193, 205, 215, 204, 214}), 0);
        timeInterval = downloadConfig.getDoubleOrDefault(decrypt_string.decrypt(new int[]{51554, 18, 3, 23, 17, 7, 6, 61, 16, 7, 17, 23, 15, 7, 61, 15,
                3, 26, 61, 10, 13, 23, 16, 17}), 72d);
        int resumeCount = downloadInfo.getPausedResumeCount();

        long currentTime = System.currentTimeMillis();
        // Example: with maxTimes 2 and a count already at 2, the method returns without touching
        // the notification.
        if (!(resumeCount < maxTimes && (currentTime - downloadInfo.getLastDownloadTime()) < 3600000 * timeInterval)) {
            return;
        }
        NotificationItem notificationItem = DownloadNotificationManager.getInstance().get(downloadInfo.getId());
        if (notificationItem == null) {
            notificationItem = new DownloadNotification(context, downloadInfo.getId(), downloadInfo.getTitle(), downloadInfo.getSavePath(), downloadInfo.getName(), downloadInfo.getExtra());
            DownloadNotificationManager.getInstance().addNotificationInfo(notificationItem);
        } else {
            notificationItem.updateDownloadInfo(downloadInfo);
        }
        notificationItem.setTotalBytes(downloadInfo.getTotalBytes());
        // Unlike the installed case, the real current byte count is shown, so the notification
        // reflects partial progress.
        notificationItem.setCurBytes(downloadInfo.getCurBytes());
        notificationItem.updateStatus(downloadInfo.getStatus(), null, false, false);

        // Each re-post adds one to the count and saves it, which eventually stops further
        // re-posts.
        downloadInfo.setPausedResumeCount(resumeCount + 1);
        downloadInfo.updateSpData();
    }

    /**
     * 判断下载是否可恢复
     *
     * @param downloadInfo 下载信息
     * @return boolean
     */
    private boolean isResumable(DownloadInfo downloadInfo) {
        // When the per-download boolean setting is on (default false), an MD5 check decides.
        // Otherwise the downloaded flag on the record decides.
        DownloadSettings downloadConfig = DownloadSettings.getInstanceById(downloadInfo.getId());
        if (downloadConfig.getBoolean(decrypt_string.decrypt(new int[]{47060, 161, 186, 189, 186, 167, 160, 181, 184, 184, 139, 183, 181,
                186, 139, 186, 187, 160, 139, 166, 177, 167, 161, 185, 177, 139, 178, 187, 166, 139, 178, 187, 166, 183,
                177, 139, 160, 181, 167, 191}), false)) {
            return NetworkUtils.isMd5Valid(downloadInfo, false, downloadInfo.getMd5());
        }
        return downloadInfo.isDownloaded();
    }
}
