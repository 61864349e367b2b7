package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's listener for task events, deletions, install checks and installed packages.
 */
public interface DeleteListener {
    void onDownloadEvent(int downloadId, int event, String extra, int status, long downloadTime);

    boolean canDelete(int downloadId, boolean needOpen);

    void onDownloadDeleted(DownloadInfo downloadInfo);

    void onPackageNameResolved(int downloadId, int event, String expectedPackage, String filePackage, String extra);

    boolean isCleanEnabled();

    void onAppInstalled(Context context, String packageName);
}
