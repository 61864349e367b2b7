package com.bytedance.sdk.openadsdk.api.nativead.model;

/** Lets the host pause/resume or cancel the download of an app ad. */
public interface DownloadController {
    void changeDownloadStatus();

    void cancelDownload();
}
