package com.ss.android.socialbase.downloader.network;

import org.json.JSONObject;

/** A connection that reports details of its request (peer address, timing) for monitoring. */
public interface NetworkCallbackAdapter {
    void onJson(JSONObject json, boolean failed);

    String getRemoteIp();

    void onError(Throwable throwable);
}
