package com.qq.e.comm.plugin.apkmanager.listener;

/**
 * Receives the status changes of APK download tasks: the task key (the task's referer, a package
 * name), the status code (0 none, 1 installed, 4 downloading, 8 downloaded, 16 failed, 32 paused,
 * 64 cancelled, 128 waiting), the progress percent and the total size in bytes.
 */
public interface ApkTask {
    void onStatusChanged(String key, int status, int progress, long total);
}
