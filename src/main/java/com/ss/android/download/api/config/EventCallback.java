package com.ss.android.download.api.config;

import org.json.JSONObject;

/** Monitor events (errors, warnings, debug notes) of the downloader. */
public interface EventCallback {
    void onMonitorEvent(String message, int type, JSONObject extras);
}
