package com.ss.android.download.api.monitor;

/** Takes the errors of the downloader. */
public interface ErrorMonitor {
    void reportError(Throwable throwable, String message);
}
