package com.ss.android.socialbase.downloader.db;

public class SqlDownloadCache {
}
