package com.ss.android.socialbase.downloader.exception;

/**
 * A Wi-Fi-only download lost its Wi-Fi connection (code 1013).
 */
public class DownloadOnlyWifiException extends BaseException {
    public DownloadOnlyWifiException() {
        super(1013, "download only in wifi");
    }
}
