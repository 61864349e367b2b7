package com.ss.android.download.api.model;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The few facts of a download that a download button shows: id, status, bytes, file name.
 */
public class DownloadShortInfo {
    public long id;
    public int status;
    public long currentBytes;
    public long totalBytes;
    public String fileName;
    /** The error code of the last failure, 0 without one. */
    public int failStatus;
    public boolean onlyWifi;

    /** Copies the facts from info; a null info leaves this unchanged. */
    public void updateFromNewDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        this.id = info.getId();
        this.status = info.getStatus();
        this.currentBytes = info.getCurBytes();
        this.totalBytes = info.getTotalBytes();
        this.fileName = info.getTargetFilePath();
        this.failStatus = info.getFailedException() != null ? info.getFailedException().getErrorCode() : 0;
        this.onlyWifi = info.isOnlyWifi();
    }
}
