package com.ss.android.download.api.config;

import org.json.JSONObject;

/** The host's download settings as one JSON object (may be null). */
public interface SettingsProvider {
    JSONObject getSettings();
}
