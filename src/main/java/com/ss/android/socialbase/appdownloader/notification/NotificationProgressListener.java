package com.ss.android.socialbase.appdownloader.notification;

import android.content.Context;

import com.ss.android.socialbase.appdownloader.rom.InstallNotifier;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationItem;

/**
 * The notification listener of a download that shows a notification: each status change
 * updates the download's notification item (registered on first use) and rebuilds it; a finished
 * download then goes on to its install (InstallNotifier).
 */
public class NotificationProgressListener extends AbsDownloadListener {
    private final NotificationItem item;

    public NotificationProgressListener(NotificationItem item) {
        this.item = item;
    }

    public NotificationProgressListener(Context context, int id, String title, String savePath, String name, String extra) {
        this(new DownloadNotification(context, id, title, savePath, name, extra));
    }

    private void update(DownloadInfo info, BaseException e) {
        if (info == null || item == null || !info.isShowNotification()) {
            return;
        }
        DownloadNotificationManager manager = DownloadNotificationManager.getInstance();
        if (manager.get(item.getId()) == null) {
            manager.addNotificationInfo(item);
        }
        item.updateDownloadInfo(info);
        item.refreshNotification(e, false);
    }

    @Override
    public void onPrepare(DownloadInfo info) {
        update(info, null);
    }

    @Override
    public void onStart(DownloadInfo info) {
        update(info, null);
    }

    @Override
    public void onProgress(DownloadInfo info) {
        update(info, null);
    }

    @Override
    public void onPause(DownloadInfo info) {
        update(info, null);
    }

    @Override
    public void onSuccessed(DownloadInfo info) {
        update(info, null);
        // A finished download goes on to its install check (and install).
        if (info != null) {
            InstallNotifier.notifyInstall(info);
        }
    }

    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
        update(info, e);
    }

    @Override
    public void onCanceled(DownloadInfo info) {
        DownloadNotificationManager.getInstance().removeNotification(item.getId());
    }
}
