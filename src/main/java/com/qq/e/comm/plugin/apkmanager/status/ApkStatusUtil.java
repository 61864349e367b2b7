package com.qq.e.comm.plugin.apkmanager.status;

/**
 * Reads the status codes kept by ApkStatusManager: 0 none, 1 installed, 4 downloading, 8 downloaded,
 * 16 failed, 32 paused, 64 cancelled, 128 waiting to download (counts as downloading).
 */
public class ApkStatusUtil {
    public static boolean isInstalled(int status) {
        return status == 1;
    }

    public static boolean isDownloading(int status) {
        return status == 4 || status == 128;
    }

    public static boolean isDownloaded(int status) {
        return status == 8;
    }

    public static boolean isFailed(int status) {
        return status == 16;
    }

    public static boolean isCancelled(int status) {
        return status == 64;
    }
}
