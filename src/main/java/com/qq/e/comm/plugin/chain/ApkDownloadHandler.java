/*
 * A download step in an ad handler chain that also listens to a confirm dialog. Every method body
 * forwards this instance and its arguments to gdtadv, passing a distinct integer code each time.
 * The call is chosen by return type: getZresult for boolean, getVresult for void, getIresult for
 * int and getobjresult for objects. The static accessors pass 1 as the second argument and the
 * instance methods pass 0. ApkDownloadRunnable reaches the handler only through these static entry
 * points and never reads its fields directly.
 */
package com.qq.e.comm.plugin.chain;

import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;
import com.qq.e.comm.plugin.intent.confirm.ConfirmListener;

import yaq.gdtadv;

class ApkDownloadHandler implements Step, ConfirmListener {

    /**
     * Target address of the download, held alongside the task info that the runnable reads back
     * through taskInfoOf.
     */
    private String url;
    private int retryCount;

    private boolean cancelled;
    private int state;
    /**
     * Boxed rather than primitive, so unlike the boolean flags above it starts as null instead of
     * false.
     */
    private Boolean confirmed;

    private DownloadUiHandler callback;
    private AdContext session;

    private AdDetail downloader;

    /**
     * Called by ApkDownloadRunnable.run with the TaskInfo from taskInfoOf; the returned task goes
     * straight to ApkManager.startDownload.
     */
    static ApkDownloadTask createTask(final ApkDownloadHandler handler, final TaskInfo info) {
        return (ApkDownloadTask) gdtadv.getobjresult(103, 1, handler, info);
    }

    /**
     * The runnable calls this with the task's getSource() and with retryCountOf, whose int is
     * auto-boxed into the Integer parameter; the result is what showDownloadTip displays.
     */
    static AdDetail createDetail(final ApkDownloadHandler handler, final String url, final Integer state) {
        return (AdDetail) gdtadv.getobjresult(104, 1, handler, url, state);
    }

    static TaskInfo taskInfoOf(final ApkDownloadHandler handler) {
        return (TaskInfo) gdtadv.getobjresult(106, 1, handler);
    }

    static AdContext contextOf(final ApkDownloadHandler handler) {
        return (AdContext) gdtadv.getobjresult(109, 1, handler);
    }

    /**
     * May return null; the runnable checks for null before each use and skips the tip when it is
     * null.
     */
    static DownloadUiHandler callbackOf(final ApkDownloadHandler handler) {
        return (DownloadUiHandler) gdtadv.getobjresult(113, 1, handler);
    }

    static int retryCountOf(final ApkDownloadHandler handler) {
        return gdtadv.getIresult(115, 1, handler);
    }

    @Override
    public boolean canHandle(final AdContext adContext) {
        return gdtadv.getZresult(120, 0, this, adContext);
    }

    @Override
    public boolean handle(final AdContext adContext, final DownloadUiHandler confirm) {
        return gdtadv.getZresult(121, 0, this, adContext, confirm);
    }

    @Override
    public void onDismissed(final boolean accept) {
        gdtadv.getVresult(119, 0, this, accept);
    }

    @Override
    public void onShown(final boolean success) {
        gdtadv.getVresult(122, 0, this, success);
    }

    @Override
    public void onCancel() {
        gdtadv.getVresult(123, 0, this);
    }

    @Override
    public boolean onConfirm() {
        return gdtadv.getZresult(124, 0, this);
    }

    private ApkDownloadTask buildApkTask(final TaskInfo info) {
        return (ApkDownloadTask) gdtadv.getobjresult(102, 0, this, info);
    }

    private boolean shouldRetry(final int errorCode) {
        return gdtadv.getZresult(107, 0, this, errorCode);
    }

    private boolean matchesUrl(final String targetUrl) {
        return gdtadv.getZresult(108, 0, this, targetUrl);
    }

    private void notifyDownloading() {
        gdtadv.getVresult(110, 0, this);
    }

    private boolean checkProgress(final int progress) {
        return gdtadv.getZresult(111, 0, this, progress);
    }

    private boolean isSameApk(final String apkPath) {
        return gdtadv.getZresult(112, 0, this, apkPath);
    }

    private void doCancel() {
        gdtadv.getVresult(114, 0, this);
    }

    private AdDetail createDownloader(final String url, final Integer state) {
        return (AdDetail) gdtadv.getobjresult(105, 0, this, url, state);
    }

    private TaskInfo loadTaskInfo() {
        return (TaskInfo) gdtadv.getobjresult(116, 0, this);
    }

    private TaskInfo getStoredTaskInfo() {
        return (TaskInfo) gdtadv.getobjresult(117, 0, this);
    }

    private void cleanup() {
        gdtadv.getVresult(118, 0, this);
    }

    /**
     * Immutable pair of url and tag: both fields are final and set once in the constructor, and
     * null is stored as given.
     */
    static class TaskInfo {
        private final String url;
        private final String tag;

        public TaskInfo(final String url, final String tag) {
            this.url = url;
            this.tag = tag;
        }
    }
}
