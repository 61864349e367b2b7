package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The request's listener for notification events: install interception (8), task events
 * (1, 3, 5, 6, 7), install failure (9) and success (10).
 */
public interface NotificationEventListener {
    void onInstallIntercept(int event, String packageName, String msg, String path);

    void onDownloadEvent(int event, String msg, int status, long downloadTime);

    void onInstallFail(Context context, String msg);

    void onInstallSuccess(DownloadInfo downloadInfo);

    boolean shouldIntercept(boolean isDownloadFinished);

    String getNotificationTag();
}
