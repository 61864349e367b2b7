package com.ss.android.socialbase.downloader.cache;

/**
 * Marks a download store that lives in another process: its progress goes through the task
 * notifier instead of being written directly.
 */
public interface CacheDao {
}
