package com.ss.android.download.api.config;

public interface EventSource {
    boolean canDelete(boolean includeDisableDownloadInfo);
}
