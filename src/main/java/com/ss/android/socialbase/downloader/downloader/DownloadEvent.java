package com.ss.android.socialbase.downloader.downloader;

import android.os.IBinder;

/** Hears the binding to the download process's service come and go. */
public interface DownloadEvent {
    void onServiceConnected(IBinder binder);

    void onServiceDisconnected();
}
