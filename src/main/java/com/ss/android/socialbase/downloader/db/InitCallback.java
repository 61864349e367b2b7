package com.ss.android.socialbase.downloader.db;

/**
 * Told once a download store has read its records into the maps it was given.
 */
public interface InitCallback {
    void onInitialized();
}
