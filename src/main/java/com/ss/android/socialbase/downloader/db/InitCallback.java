package com.ss.android.socialbase.downloader.db;

public interface InitCallback {
}
