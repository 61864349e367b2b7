package com.ss.android.socialbase.downloader.depend;

/**
 * Asked when the disk is too full for a download; true: it frees space and calls back.
 */
public interface DiskSpaceHandler {
    boolean onLowDiskSpace(long downloadedBytes, long targetBytes, DiskSpaceCallback callback);
}
