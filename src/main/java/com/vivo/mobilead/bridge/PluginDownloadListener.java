package com.vivo.mobilead.bridge;

import java.io.File;

/**
 * Progress of a plugin download.
 */
public interface PluginDownloadListener {
    void onDownloadStart(long total, long current);

    void onProgressUpdate(int progress);

    void onPaused();

    void onError(int code, String msg);

    void onDownloadComplete(File file);
}
