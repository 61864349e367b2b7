package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/** Receives the downloader's monitor events (download id or code, event name, payload). */
public interface MonitorListener {
    void monitorEvent(int code, String message, JSONObject extra);

    void monitorExtraEvent(int code, String message, JSONObject extra);
}
