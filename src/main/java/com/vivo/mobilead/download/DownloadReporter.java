package com.vivo.mobilead.download;

import com.vivo.ic.dm.DataReportListener;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.Downloads;

/**
 * Hands the download manager's state changes to the task of the same URL: progress, pause, failure
 * (retried later by the task) and the finished file, which the task checks and installs. The
 * task's start, finish and failure reports go out from here.
 */
public enum DownloadReporter implements DataReportListener {
    INSTANCE;

    @Override
    public void onDownloadStatusChanged(DownloadInfo info) {
        DownloadTask task = DownloadTaskManager.getInstance().findTask(info.getUri());
        if (task == null) {
            return;
        }
        int status = info.getStatus();
        if (Downloads.Impl.isStatusSuccess(status)) {
            task.reportDownloadComplete();
            task.verifyAndStart(status, info.getFileName());
        } else if (Downloads.Impl.isStatusPause(status)) {
            task.setPaused(status);
        } else if (status == Downloads.Impl.STATUS_CANCELED) {
            return;
        } else if (Downloads.Impl.isStatusError(status)) {
            task.reportDownloadFailed(status);
            task.beginDownload(status);
        } else if (Downloads.Impl.isDownloading(status)) {
            task.reportDownloadStart();
            task.updateStatus(status);
            task.updateProgress(info.getCurrentBytes(), info.getTotalBytes());
        } else {
            task.updateStatus(status);
        }
    }
}
