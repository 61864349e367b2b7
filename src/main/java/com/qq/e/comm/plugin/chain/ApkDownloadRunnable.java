/*
 * Starts a download for an ApkDownloadHandler on whatever thread runs it. If the handler context's
 * result kind is not 200, it shows the install-fail tip when a callback exists, reports stat
 * 1100702 with value 6, and stops. Otherwise it builds a task, optionally shows a download tip,
 * and hands the task to ApkManager.
 */
package com.qq.e.comm.plugin.chain;

import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.ads.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.cache3.StatReporter;

class ApkDownloadRunnable implements Runnable {
    final ApkDownloadHandler handler;

    ApkDownloadRunnable(final ApkDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        final ApkDownloadHandler.TaskInfo info = ApkDownloadHandler.taskInfoOf(this.handler);

        // Only a kind of exactly 200 proceeds; any other value, such as 404, takes the failure
        // branch and no task is created.
        if (ApkDownloadHandler.contextOf(handler).getResult().kind != 200) {
            if (ApkDownloadHandler.callbackOf(handler) != null) {
                ApkDownloadHandler.callbackOf(handler).showInstallFailTip();
            }
            StatReporter.report(1100702, ApkDownloadHandler.contextOf(handler).reportParams, 6);
            return;
        }

        final ApkDownloadTask task = ApkDownloadHandler.createTask(this.handler, info);

        // The callback is optional; when it is null the download still starts, just without the
        // tip.
        if (ApkDownloadHandler.callbackOf(handler) != null) {
            ApkDownloadHandler.callbackOf(handler).showDownloadTip(ApkDownloadHandler.createDetail(handler, task.getSource(), ApkDownloadHandler.retryCountOf(handler)));
        }

        ApkManager.getInstance().startDownload(task);
    }
}
