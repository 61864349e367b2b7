package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.AdTask;

/**
 * Progress of a plugin file download; onDownloadComplete(task) is told when the file is complete.
 */
public interface PluginDownloadCallback {
    void onDownloadStart(long total, long current);

    void onProgressUpdate(int progress);

    void onPaused();

    void onError(int code, String msg);

    void onDownloadComplete(AdTask task);
}
