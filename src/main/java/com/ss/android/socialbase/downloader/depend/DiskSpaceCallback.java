package com.ss.android.socialbase.downloader.depend;

/**
 * Told when enough disk space was freed for the download to go on.
 */
public interface DiskSpaceCallback {
    void onSpaceReady();
}
