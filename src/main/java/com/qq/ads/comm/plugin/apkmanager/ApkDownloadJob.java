package com.qq.ads.comm.plugin.apkmanager;

import java.io.File;

/**
 * One APK download to run: running it downloads the task's file and tells the listener the
 * stages, the bytes received and the outcome.
 */
interface ApkDownloadJob extends Runnable {

    void setListener(DownloadEventListener listener);

    interface DownloadEventListener {
        /** The outcome: 0 downloaded, 8 already downloaded, any other code failed; the file is null when none was reached. */
        void onResult(int code, String message, File file);

        void onProgress(long done, long total);

        void onStatusChanged(int stage);
    }
}
