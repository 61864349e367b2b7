package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

/**
 * Receives the downloader's monitor reports for the host's own monitoring.
 */
public interface DownloadMonitorDepend {
    /** The event name the reports go under; none: the default one. */
    String getMonitorScene();

    void reportJson(JSONObject json);
}
