package com.ss.android.downloadlib.addownload.cleanup;

/** Marks a download URL as waiting for a low-space clean-up (DownloadStateCache keeps one per URL). */
public interface SpaceCleanupListener {
}
