package com.vivo.mobilead.bridge;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * What the host asks of a loaded ad SDK plugin: look for a plugin update, download a plugin file,
 * and take the host's report events.
 */
public interface PluginInterface {

    /**
     * Asks the update server about plugin version versionCode; the listener gets the answer's
     * JSON text or the failure.
     */
    void queryNetWorkUpdate(int versionCode, int type, OnPluginUpdateListener listener);

    /**
     * Downloads url to path, checked against md5; returns the file when it is already there.
     */
    File downloadPlugin(Context context, String url, String path, String md5, PluginDownloadListener listener);

    void reportPlugin(String eventName, HashMap<String, String> params);

    void reportPlugin(Map<String, String> params);

    interface OnPluginUpdateListener {
        void onSuccess(String json);

        void onFailure(String msg, int netCode);
    }
}
