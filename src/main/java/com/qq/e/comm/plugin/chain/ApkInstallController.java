/*
 * Moves a finished APK download on to installation as one step in an ad action chain. The Step
 * methods and the private helpers pass a numeric index and their arguments to gdtadv and return
 * its result, so their logic is not in this class. DownloadCallback is the download listener. On
 * status 0 it marks the task's progress, notifies the ApkTask held by the caller, and writes
 * completion stats and reports. It then hands the task to InstallUtils.tryInstall. Any other
 * status is ignored.
 */
package com.qq.e.comm.plugin.chain;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.ads.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.apkmanager.listener.DownloadListener2;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.helper.PackageStats;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;

import java.lang.ref.WeakReference;

import yaq.gdtadv;

class ApkInstallController implements Step {
    private long startTime;
    private String targetPackage;

    /**
     * Static helpers pass 1 as the second gdtadv argument and no instance, while instance methods
     * pass 0 followed by this.
     */
    private static ApkDownloadTask findTask(String packageName, AdContext adContext) {
        return (ApkDownloadTask) gdtadv.getobjresult(176, 1, packageName, adContext);
    }

    private void notifyStatus(Integer status, AdContext adContext) {
        gdtadv.getVresult(178, 0, this, status, adContext);
    }

    private String getPackageName(AdContext adContext) {
        return (String) gdtadv.getobjresult(179, 0, this, adContext);
    }

    /**
     * DownloadCallback calls this with a null status and a download flag that matches
     * config.autoDownload.
     */
    private static void reportEvent(int action, Integer status, AdContext adContext, boolean download, long startTime) {
        gdtadv.getVresult(180, 1, action, status, adContext, download, startTime);
    }

    @Override
    public boolean canHandle(AdContext adContext) {
        return gdtadv.getZresult(181, 0, this, adContext);
    }

    @Override
    public boolean handle(AdContext adContext, DownloadUiHandler confirmCallback) {
        return gdtadv.getZresult(182, 0, this, adContext, confirmCallback);
    }

    /**
     * Holds the ApkTask only through a WeakReference, so this listener does not keep it alive. If
     * it has been cleared, the status notification is skipped and the rest still runs.
     */
    static class DownloadCallback implements DownloadListener2 {
        private final WeakReference<ApkTask> callbackRef;
        private final AdContext config;
        private final ApkDownloadTask downloadTask;
        private final long startTime;

        public DownloadCallback(AdContext config, ApkDownloadTask downloadTask, DownloadUiHandler callback, long startTime) {
            this.config = config;
            this.downloadTask = downloadTask;
            this.startTime = startTime;
            // callback must not be null, because getActivityRef is called on it directly.
            this.callbackRef = new WeakReference<>(callback.getActivityRef());
        }

        @Override
        public void onResult(int status, String packageName, boolean verify) {
            // Any non-zero status returns here, so nothing is reported or installed.
            if (status != 0) {
                return;
            }
            this.downloadTask.setProgress(1);
            // The packageName argument is replaced by the task's referer, so the notification and
            // the stats below are keyed by the task's value.
            packageName = this.downloadTask.getReferer();
            ApkTask callback = this.callbackRef == null ? null : this.callbackRef.get();
            if (callback != null) {
                // The progress sent is the value just stored by setProgress(1), against a fixed
                // total of 100.
                callback.onStatusChanged(packageName, this.downloadTask.getProgress(), 100, this.downloadTask.getLong(decrypt_string.decrypt(new int[]{47353, 141, 150, 141, 152, 149, 170, 144, 131, 156})));
            }
            ApkManager.getInstance().getTaskStatus(this.downloadTask);
            com.qq.e.comm.plugin.apkmanager.helper.ApkStats.reportComplete(this.downloadTask, this.config.adData);
            // Status 3 and result 1 are written into the shared PackageStats for this package,
            // which other reporting code reads through ApkReporterBase.getStats.
            int status2 = 3;
            PackageStats packageStats = ApkReporterBase.getStats(packageName);
            packageStats.status = status2;
            packageStats.result = 1;
            Integer progress = Integer.valueOf(100);
            ApkReporter.reportTaskStatusWithCode(1100902, progress, this.downloadTask);
            ApkReporter.reportTaskStatusWithCode(1100903, progress, this.downloadTask);
            ApkReporter.reportSimple(1100905, this.downloadTask);
            // With autoDownload set, action 4001043 is reported with download true. Otherwise
            // action 4001017 is reported with download false.
            if (this.config.autoDownload) {
                reportEvent(4001043, null, this.config, true, this.startTime);
            } else {
                reportEvent(4001017, null, this.config, false, this.startTime);
            }
            // installScene is set to 2 just before the install starts. InstallUtils later
            // overwrites it with 3 or 6 on its deferred install paths.
            packageStats.installScene = 2;
            InstallUtils.tryInstall(this.downloadTask);
        }

        @Override
        public boolean isCancelled() {
            // Always false, so the download is never treated as cancelled by this listener.
            return false;
        }
    }
}
