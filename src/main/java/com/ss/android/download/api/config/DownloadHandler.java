package com.ss.android.download.api.config;

public interface DownloadHandler {
    /** Whether silent install may be used. */
    boolean isEnabled();

    boolean shouldSkipInstallCheck();
}
