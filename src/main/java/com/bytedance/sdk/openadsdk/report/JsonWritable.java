package com.bytedance.sdk.openadsdk.report;

import org.json.JSONObject;

/** A part of a video or load event that writes its fields into the event's payload. */
public interface JsonWritable {
    void writeTo(JSONObject report);
}
