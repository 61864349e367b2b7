package com.qq.ads.comm.plugin.apkmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.apkmanager.listener.DownloadListener2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The installer of one APK task: the file must be an APK of the task's package
 * (ApkFiles.verifyApkPackage). The callback gets the check's code (0 when it matches), its
 * message, and whether it matched. startInstallActivity hands a file to the system installer.
 */
public class ApkDownloadInstaller extends ApkInstallerBase {

    private final Context context;
    private final ApkDownloadTask task;

    public ApkDownloadInstaller(Context context, ApkDownloadTask task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void install(File apkFile) {
        Pair<Integer, String> result = ApkFiles.verifyApkPackage(apkFile, task.getReferer(), context);
        if (callback != null) {
            callback.onResult(result.first, result.second, result.first == 0);
        }
    }

    /**
     * Opens the system installer on the file; false when it can't be started (no installer, or a
     * system that refuses file links).
     */
    public boolean startInstallActivity(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Listeners waiting for the end of a task's download: downloaded (status 8) gives result 0
     * with the APK's path, failed (16) or cancelled (64) gives that status; each listener hears
     * once and is dropped. A listener that reports itself cancelled hears nothing.
     */
    public static class DownloadTaskRegistry {
        public static final DownloadTaskRegistry INSTANCE = new DownloadTaskRegistry();

        private final ConcurrentHashMap<DownloadListener2, ApkTask> waiting = new ConcurrentHashMap<>();

        private DownloadTaskRegistry() {
        }

        public void register(final DownloadListener2 listener, final ApkDownloadTask task) {
            final String key = task.getReferer();
            ApkTask statusListener = new ApkTask() {
                @Override
                public void onStatusChanged(String id, int status, int progress, long total) {
                    if (status != 8 && status != 16 && status != 64) {
                        return;
                    }
                    if (waiting.remove(listener) == null) {
                        return;
                    }
                    ApkManager.getInstance().removeListener(key, this);
                    if (listener.isCancelled()) {
                        return;
                    }
                    if (status == 8) {
                        File apk = ApkFiles.getApkFile(task);
                        listener.onResult(0, apk == null ? null : apk.getAbsolutePath(), false);
                    } else {
                        listener.onResult(status, null, false);
                    }
                }
            };
            waiting.put(listener, statusListener);
            ApkManager.getInstance().addListener(key, statusListener);
        }
    }
}
