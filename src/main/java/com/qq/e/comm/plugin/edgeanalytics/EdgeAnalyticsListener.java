package com.qq.e.comm.plugin.edgeanalytics;

import org.json.JSONObject;

/** Told how an edge-analytics event went: status codes on the way, then the result. */
public interface EdgeAnalyticsListener {

    void onStatus(int code);

    void onResult(boolean success, JSONObject result);
}
