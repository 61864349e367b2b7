package com.ss.android.socialbase.downloader.cache;

public interface CacheDao {
}
