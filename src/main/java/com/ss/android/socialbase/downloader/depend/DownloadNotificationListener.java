package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears the events of a download's notification and may intercept the install it offers.
 */
public interface DownloadNotificationListener {
    void onNotificationEvent(int event, DownloadInfo info, String msg, String path);

    /** True stops the install the notification would start. */
    boolean shouldIntercept(boolean isDownloadFinished);

    String getNotificationTag();
}
