package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Hears the state of a download that waits for Wi-Fi (e.g. 4 resumed, 5 kept waiting). */
public interface ReserveWifiStatusListener {
    void onStatusChanged(DownloadInfo info, int status, int wifiStatus);
}
