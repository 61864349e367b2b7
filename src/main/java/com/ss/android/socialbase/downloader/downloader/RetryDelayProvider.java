package com.ss.android.socialbase.downloader.downloader;

/** The wait before a retry, in ms, for the given attempt out of maxAttempts. */
public interface RetryDelayProvider {
    long getDelay(int attempt, int maxAttempts);
}
