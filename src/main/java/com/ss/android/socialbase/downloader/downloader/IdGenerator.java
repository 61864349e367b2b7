package com.ss.android.socialbase.downloader.downloader;

/** Derives a download's id from its key (URL or task key) and save path. */
public interface IdGenerator {
    int generate(String key, String savePath);
}
