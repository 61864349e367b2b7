package com.bytedance.sdk.openadsdk.report.decor;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds fields to an event's JSON when the event is built. */
public interface JsonCallback {
    void fill(JSONObject json) throws JSONException;
}
