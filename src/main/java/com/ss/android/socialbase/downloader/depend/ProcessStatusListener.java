package com.ss.android.socialbase.downloader.depend;

/**
 * Hears a status sent for a download from the other process.
 */
public interface ProcessStatusListener {
    void onStatusChanged(int downloadId, int status);
}
