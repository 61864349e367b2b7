package com.ss.android.socialbase.downloader.config;

public class DownloadWorker {
}
