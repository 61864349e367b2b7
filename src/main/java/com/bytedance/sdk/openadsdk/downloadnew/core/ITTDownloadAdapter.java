package com.bytedance.sdk.openadsdk.downloadnew.core;

/**
 * The ad side of the app downloader: what the downloader hands back to the ad while it works.
 */
public interface ITTDownloadAdapter {
    /**
     * Sees each event the downloader logs for an ad (type, tag, label, event name and its
     * values); true when the handler took the event.
     */
    interface OnEventLogHandler {
        boolean onEventLog(int type, String tag, String label, String event, Object params);
    }
}
