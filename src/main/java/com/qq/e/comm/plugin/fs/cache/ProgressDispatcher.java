/*
 * Forwards one download progress event to every listener under the callback's key, then cancels
 * that key's timeout timer.
 */
package com.qq.e.comm.plugin.fs.cache;

import java.util.Set;

class ProgressDispatcher implements Runnable {
    final DownloadCallback downloadCallback;
    final int currentProgress;
    final long preload;
    final long totalLength;

    ProgressDispatcher(DownloadCallback downloadCallback, int currentProgress, long preload, long totalLength) {
        this.downloadCallback = downloadCallback;
        this.currentProgress = currentProgress;
        this.preload = preload;
        this.totalLength = totalLength;
    }

    @Override
    public void run() {
        Set<PreloadManager.Listener> listeners = downloadCallback.preloadManager.listeners.get(downloadCallback.key);
        if (listeners != null && listeners.size() > 0) {
            for (PreloadManager.Listener l : listeners) {
                // The second and third arguments are the preloaded amount and the total length,
                // which fill the interface's totalProgress and bufferingTotal slots.
                l.onProgress(currentProgress, preload, totalLength);
            }
        }
        // Because of this cancel, the timeout's onReady fires only if no progress was dispatched
        // before it expired.
        downloadCallback.preloadManager.cancelTimer(downloadCallback.key);
    }
}
