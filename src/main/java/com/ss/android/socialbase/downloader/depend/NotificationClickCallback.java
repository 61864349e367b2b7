package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Lets the host take over the actions of a download notification. True: the host handled it.
 */
public interface NotificationClickCallback {
    boolean onNotificationClick(DownloadInfo info);

    /** The delete action of the notification; by default the downloader handles it. */
    default boolean interceptDelete(DownloadInfo info) {
        return false;
    }

    /** The install action of the notification; by default the downloader handles it. */
    default boolean interceptInstall(DownloadInfo info) {
        return false;
    }
}
