package com.bytedance.sdk.openadsdk.core.callback.download;

import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;

/**
 * Holds the app's download listener of one ad in the SDK's own process and hands each event on to
 * it, until cancel drops the listener.
 */
public class AdCallbackManager implements DownloadEventListener {
    private volatile DownloadEventListener listener;

    public void setListener(DownloadEventListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        this.listener = null;
    }

    @Override
    public void onIdle() {
        DownloadEventListener l = listener;
        if (l != null) {
            l.onIdle();
        }
    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
        DownloadEventListener l = listener;
        if (l != null) {
            l.onDownloadActive(totalBytes, currentBytes, fileName, appName);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
        DownloadEventListener l = listener;
        if (l != null) {
            l.onDownloadPaused(totalBytes, currentBytes, fileName, appName);
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
        DownloadEventListener l = listener;
        if (l != null) {
            l.onDownloadFailed(totalBytes, currentBytes, fileName, appName);
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        DownloadEventListener l = listener;
        if (l != null) {
            l.onDownloadFinished(totalBytes, fileName, appName);
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        DownloadEventListener l = listener;
        if (l != null) {
            l.onInstalled(fileName, appName);
        }
    }
}
