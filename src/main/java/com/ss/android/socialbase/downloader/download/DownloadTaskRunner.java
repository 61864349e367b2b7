package com.ss.android.socialbase.downloader.download;

public class DownloadTaskRunner {
}
