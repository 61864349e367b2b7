package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/** The host's app-log channel for SDK monitor events. */
public interface AppLogHelper {
    void sendEvent(String eventName, JSONObject params, JSONObject extra, JSONObject metrics);
}
