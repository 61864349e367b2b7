package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Hears when the stored downloads are read back into memory.
 */
public interface DownloadCacheListener {
    void onSyncStart();

    void onSyncComplete(List<DownloadInfo> downloadInfoList);
}
