package com.ss.android.socialbase.downloader.download;

public interface DownloadCallback {
}
