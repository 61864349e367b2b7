package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The notification of one download, kept by DownloadNotificationManager: the download's state as
 * last seen, and the Notification last built from it. Subclasses build it in refreshNotification.
 */
public abstract class NotificationItem {
    private final int id;
    private String title;
    private int status;
    private long curBytes;
    private long totalBytes;
    private final long showTime = System.currentTimeMillis();
    protected Notification notification;

    public NotificationItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /** When the item was created: the notification's time, so updates keep their place. */
    public long getShowTime() {
        return showTime;
    }

    /** A notification was built and can be shown again. */
    public boolean canShow() {
        return notification != null;
    }

    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        this.status = downloadInfo.getStatus();
        this.curBytes = downloadInfo.getCurBytes();
        this.totalBytes = downloadInfo.getTotalBytes();
        this.title = downloadInfo.getTitle();
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /** A new status is shown at once; the same status again only when force is set. */
    public void updateStatus(int status, BaseException baseException, boolean indeterminate, boolean force) {
        if (force || this.status != status) {
            this.status = status;
            refreshNotification(baseException, indeterminate);
        }
    }

    /** Builds the notification for the current state and shows it. */
    public abstract void refreshNotification(BaseException baseException, boolean indeterminate);

    protected void showNotification(Notification notification) {
        DownloadNotificationManager.getInstance().postNotification(id, status, notification);
    }
}
