/*
 * Keeps per-download notification records and forwards notification posts and cancellations to
 * DownloadNotificationService as service intents. refreshNotification loads the download's info
 * and marks a finished download's notification visibility as 3, writing it back. It then removes
 * the record and cancels the notification when the download is finished with visibility 1 or 3.
 * Posts for status 4 are throttled per download id through a shared timestamp map. Record access
 * is guarded by the record array's lock, and timestamp access by the timestamp map's lock.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 通知管理器
 */
public class DownloadNotificationManager {

    private static final Object LOCK = new Object();

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownloadNotificationManager instance = null;

    /**
     * 防抖间隔（毫秒）
     */
    private final long throttleIntervalMillis = 1000;

    /**
     * Last post time per download id, used only for status 4 posts; an entry is written each time
     * such a post passes the throttle.
     */
    private final Map<Integer, Long> lastNotifyTimes = new HashMap<>();

    private final Set<String> supportDownloadingControlKeys = new HashSet<>();

    /**
     * Notification records keyed by download id; read and written only while holding the array's
     * own lock.
     */
    private final SparseArray<NotificationItem> notificationItems = new SparseArray<>();

    private DownloadNotificationManager() {
    }

    public static DownloadNotificationManager getInstance() {
        if (instance == null) {
            synchronized (DownloadNotificationManager.class) {
                if (instance == null) {
                    instance = new DownloadNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 刷新指定下载的通知状态
     */
    public void refreshNotification(final int downloadId) {
        final DownloadInfo downloadInfo = Downloader.getInstance(DownloadManager2.getAppContext())
                .getDownloadInfo(downloadId);

        // Unknown ids are ignored, so neither the stored state nor the notification changes.
        if (downloadInfo == null) {
            return;
        }

        // Persisting first matters: a finished download gets visibility 3 here, so cancelIfNeeded
        // then cancels it whatever visibility it had before, as long as the cache store exists.
        persistNotificationState(downloadInfo);
        cancelIfNeeded(downloadInfo);
    }

    /**
     * 下载结束时将通知可见性置为 3 并写入数据库
     */
    void persistNotificationState(final DownloadInfo info) {
        final DownloadCacheStore downloadEngine = DownloadManager2.getDownloadCache();
        if (downloadEngine == null) {
            return;
        }

        // Unfinished downloads are left untouched; a database failure is printed and the in-memory
        // visibility 3 stays set.
        if (info.isDownloadOverStatus()) {
            info.setNotificationVisibility(3);
            try {
                downloadEngine.updateDownloadInfo(info);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 若满足清理条件则取消通知
     */
    void cancelIfNeeded(final DownloadInfo info) {
        if (shouldCancel(info)) {
            removeNotification(info.getId());
        }
    }

    /**
     * 判断是否需要取消通知：下载已结束且通知可见性为 1 或 3
     */
    static boolean shouldCancel(final DownloadInfo info) {
        // Example: a finished download with visibility 3 gives true, while a finished one with
        // visibility 2 or a running one with visibility 1 gives false.
        return info.isDownloadOverStatus()
                && isVisibleStatus(info.getNotificationVisibility());
    }

    /**
     * 通知可见性为 1 或 3 时返回 true
     */
    static boolean isVisibleStatus(final int visibility) {
        return visibility == 1
                || visibility == 3;
    }

    /**
     * 发送通知
     *
     * @param downloadStatus 状态
     * @param downLoadId     id
     * @param notification   通知
     */
    public void postNotification(int downLoadId, int downloadStatus, Notification notification) {

        Context appContext = DownloadManager2.getAppContext();

        // Posts without a context, with id 0 or with no notification are dropped silently.
        if (appContext != null && downLoadId != 0 && notification != null) {
            // 状态为 4 时按防抖间隔限制刷新频率
            if (downloadStatus == 4) {
                synchronized (lastNotifyTimes) {
                    Long lastNotifyTime = lastNotifyTimes.get(downLoadId);
                    long currentTime = System.currentTimeMillis();
                    // Example: for posts at 10000 and 10500 ms, the second is dropped because 500
                    // < 1000; a post at 11100 passes and becomes the new reference time. Math.abs
                    // also drops a post when the clock has moved back by less than a second.
                    if (lastNotifyTime != null && Math.abs(currentTime - lastNotifyTime) < throttleIntervalMillis) {
                        return;
                    }
                    // The time is recorded before the service is started, so a post whose service
                    // start then fails still counts toward the throttle.
                    lastNotifyTimes.put(downLoadId, currentTime);
                }
            }
            try {
                // The intent carries the status, id and notification as extras; startService
                // failures are printed and otherwise ignored.
                Intent intent = new Intent(appContext, DownloadNotificationService.class);
                intent.setAction(decrypt_string.decrypt(new int[]{37424, 81, 94, 84, 66, 95, 89, 84, 30, 67, 67, 30, 89, 94, 68, 85, 94, 68, 30, 81, 83, 68, 89, 95, 94, 30, 116, 127, 103, 126, 124, 127, 113, 116, 111, 126, 127, 100, 121, 118, 121, 115, 113, 100, 121, 127, 126, 111, 126, 127, 100, 121, 118, 105}));
                intent.putExtra(decrypt_string.decrypt(new int[]{7604, 240, 251, 227, 250, 248, 251, 245, 240, 235, 250, 251, 224, 253, 242, 253, 247, 245, 224, 253, 251, 250, 235, 241, 236, 224, 230, 245, 235, 231, 224, 245, 224, 225, 231}), downloadStatus);
                intent.putExtra(decrypt_string.decrypt(new int[]{10200, 156, 151, 143, 150, 148, 151, 153, 156, 135, 150, 151, 140, 145, 158, 145, 155, 153, 140, 145, 151, 150, 135, 154, 141, 150, 156, 148, 157, 135, 157, 128, 140, 138, 153, 135, 145, 156}), downLoadId);
                intent.putExtra(decrypt_string.decrypt(new int[]{39899, 159, 148, 140, 149, 151, 148, 154, 159, 132, 149, 148, 143, 146, 157, 146, 152, 154, 143, 146, 148, 149, 132, 153, 142, 149, 159, 151, 158, 132, 158, 131, 143, 137, 154}), notification);
                appContext.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消通知
     *
     * @param downLoadId id
     */
    public void cancelNotification(int downLoadId) {
        Context mAppContext = DownloadManager2.getAppContext();
        // Id 0 is never sent; the cancel intent carries only the download id.
        if (mAppContext != null && downLoadId != 0) {
            try {
                Intent intent = new Intent(mAppContext, DownloadNotificationService.class);
                intent.setAction(decrypt_string.decrypt(new int[]{14717, 28, 19, 25, 15, 18, 20, 25, 83, 14, 14, 83, 20, 19, 9, 24, 19, 9, 83, 28, 30, 9, 20, 18, 19, 83, 57, 50, 42, 51, 49, 50, 60, 57, 34, 51, 50, 41, 52, 59, 52, 62, 60, 41, 52, 50, 51, 34, 62, 60, 51, 62, 56, 49}));
                intent.putExtra(decrypt_string.decrypt(new int[]{22592, 4, 15, 23, 14, 12, 15, 1, 4, 31, 14, 15, 20, 9, 6, 9, 3, 1, 20, 9, 15, 14, 31, 2, 21, 14, 4, 12, 5, 31, 5, 24, 20, 18, 1, 31, 9, 4}), downLoadId);
                mAppContext.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void addNotificationInfo(NotificationItem item) {
        if (item == null) {
            return;
        }
        synchronized (this.notificationItems) {
            // A later item with the same id replaces the earlier one.
            this.notificationItems.put(item.getId(), item);
        }
    }

    public NotificationItem removeNotificationInfo(int downloadId) {
        // Id 0 is treated as no download and returns null without taking the lock.
        if (downloadId == 0) {
            return null;
        }
        synchronized (this.notificationItems) {
            NotificationItem item = this.notificationItems.get(downloadId);
            if (item != null) {
                this.notificationItems.remove(downloadId);

                // Logs only when a record existed; removing an absent id returns null quietly.
                Logger2.debugWithDefaultTag(decrypt_string.decrypt(new int[]{16955, 73, 94, 86, 84, 77, 94, 117, 84, 79, 82, 93, 82, 88, 90, 79, 82, 84, 85, 114, 95, 27}) + downloadId);
            }
            return item;
        }
    }

    public NotificationItem get(int downloadId) {
        if (downloadId == 0) {
            return null;
        }
        synchronized (this.notificationItems) {
            return this.notificationItems.get(downloadId);
        }
    }

    SparseArray<NotificationItem> getNotificationInfos() {
        synchronized (this.notificationItems) {
            // Returns the shared array itself, not a copy; the lock covers only reading the
            // reference, not the caller's later use of it.
            return this.notificationItems;
        }
    }

    /**
     * 移除通知
     *
     * @param downloadId id
     */
    public void removeNotification(int downloadId) {
        // Drops the local record first, then asks the service to cancel the shown notification;
        // both steps skip id 0.
        removeNotificationInfo(downloadId);
        if (downloadId != 0) {
            DownloadNotificationManager.getInstance().cancelNotification(downloadId);
        }
    }
}
