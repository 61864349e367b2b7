package com.qq.ads.comm.plugin.apkmanager;

import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.plugin.apkmanager.listener.DownloadListener2;
import com.qq.e.comm.plugin.chain.InstallUtils;

import java.io.File;

/**
 * Runs one task's download on a worker thread; a downloaded file goes to the installer's check
 * and, when it is the task's APK, to the install. Every failure (download or check) goes to
 * handleError with its code and message.
 */
abstract class TaskDownloadListener implements ApkDownloadJob.DownloadEventListener, DownloadListener2 {

    private final ApkDownloadJob download;
    private final ApkInstallerBase installer;
    private final ApkDownloadTask task;

    TaskDownloadListener(ApkDownloadJob download, ApkInstallerBase installer, ApkDownloadTask task) {
        this.download = download;
        this.installer = installer;
        this.task = task;
    }

    public abstract void handleError(int code, String message);

    void start() {
        download.setListener(this);
        installer.setCallback(this);
        ThreadPools.sharedThreadPool.submit(download);
    }

    @Override
    public void onResult(int code, String message, File file) {
        if ((code == 0 || code == 8) && file != null) {
            installer.install(file);
        } else {
            handleError(code, message);
        }
    }

    @Override
    public void onProgress(long done, long total) {
    }

    @Override
    public void onStatusChanged(int stage) {
    }

    @Override
    public void onResult(int result, String info, boolean matched) {
        if (result == 0) {
            InstallUtils.tryInstall(task);
        } else {
            handleError(result, info);
        }
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
