package com.qq.ads.comm.plugin.apkmanager;

import android.content.Context;
import android.util.Pair;

import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;

import java.io.File;

/**
 * The installer of one APK task: the file must be an APK of the task's package
 * (ApkFiles.verifyApkPackage). The callback gets the check's code (0 when it matches), its
 * message, and whether it matched.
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
}
