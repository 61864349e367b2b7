package com.ss.android.socialbase.appdownloader.notifier;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Hears download errors that downloadlib reports (DownloadGlobals.getDownloadListener). */
public interface DownloadNotifier {
    void onDownloadError(DownloadInfo info, BaseException e, int status);
}
