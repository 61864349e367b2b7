package com.bytedance.sdk.openadsdk.core.report;

import org.json.JSONObject;

/** An event report: its JSON form is what the event queue uploads. */
public interface Reportable {
    JSONObject toJson();
}
