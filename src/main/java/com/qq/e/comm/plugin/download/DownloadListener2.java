package com.qq.e.comm.plugin.download;

import java.io.File;

/** Events of one file download, in order: start, connected, progress..., then one of the ends. */
public interface DownloadListener2 {

    void onStart();

    void onConnected(long totalLength, boolean resumable);

    void onProgress(long loaded, long total, int percent);

    void onPaused(boolean abort);

    void onCanceled();

    void onFailed(AdError2 error);

    void onCompleted(File file, long totalCostMillis);
}
