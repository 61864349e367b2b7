package com.qq.ads.comm.plugin.apkmanager;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.download.Downloader2;

import java.io.File;

/**
 * The target file around one download run: prepare makes its folder; after the run,
 * reportResult logs what arrived and tells whether the file holds the whole body the server
 * announced (so a bad package is the served file's fault, not a cut download).
 */
class DownloadFileHelper {

    private DownloadFileHelper() {
    }

    static void prepare(File target) {
        File folder = target.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
    }

    static boolean reportResult(ApkDownloadTask task, Downloader2 downloader, File target) {
        long total = downloader.getTotalLength();
        long length = target.exists() ? target.length() : -1L;
        Logger2.logArgs(task.getReferer() + " " + downloader.getContentType() + " " + length + "/" + total);
        return total > 0 && length == total;
    }
}
