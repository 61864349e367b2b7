package com.qq.e.comm.plugin.apkmanager.helper;

import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.report.ApkReporterBase;

/**
 * The end of a download started by the click chain.
 */
public class ApkStats {

    private ApkStats() {
    }

    /** The task's download result (0, complete) is kept in its app's stats for the install report. */
    public static void reportComplete(ApkDownloadTask task, AdDetail detail) {
        ApkReporterBase.reportStatus(0, task);
    }
}
