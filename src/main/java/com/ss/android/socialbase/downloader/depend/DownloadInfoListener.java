/*
 * Adds a debug log to download-info updates: the one override writes the task name whenever a
 * non-null DownloadInfo is updated, tagged with TAG.
 */
package com.ss.android.socialbase.downloader.depend;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class DownloadInfoListener extends AbsDownloadListener implements DownloadEventListener {
    private static final String TAG;

    static {
        TAG = "u";
    }

    @Override
    public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
        // Logs only when debug logging is enabled and the info is non-null. A null update is
        // skipped, so getName is never called on null.
        if (Logger2.isDebugEnabled() && downloadInfo != null) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{
                    32862, 126, 49, 48, 9, 63, 55, 42, 55, 48, 57, 26, 49, 41, 48, 50, 49, 63, 58, 29, 49, 51, 46, 50, 59
                    , 42, 59, 22, 63, 48, 58, 50, 59, 44, 126, 115, 115, 126}) + downloadInfo.getName());
        }
    }
}
