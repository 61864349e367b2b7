package com.ss.android.socialbase.downloader.depend;

/**
 * A download event handler the host registers with DownloadManager2.setDownloadEventHandler.
 */
public interface DownloadEventHandler {
    void onEvent(int id, String label, org.json.JSONObject extra);
}
