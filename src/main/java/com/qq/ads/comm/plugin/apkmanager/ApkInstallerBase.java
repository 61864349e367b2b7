package com.qq.ads.comm.plugin.apkmanager;

import com.qq.e.comm.plugin.apkmanager.listener.DownloadListener2;

import java.io.File;

/**
 * Checks a downloaded APK file before it is installed and hands the outcome to its callback.
 */
public abstract class ApkInstallerBase {

    protected DownloadListener2 callback;

    public void setCallback(DownloadListener2 callback) {
        this.callback = callback;
    }

    public abstract void install(File apkFile);
}
