package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

/**
 * The download settings the host gives as JSON.
 */
public interface ExtraConfig {
    JSONObject getConfig();
}
