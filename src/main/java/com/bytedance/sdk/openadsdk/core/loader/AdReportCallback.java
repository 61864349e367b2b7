package com.bytedance.sdk.openadsdk.core.loader;

import org.json.JSONObject;

/** Where a page's ad manager reports its ads' events (a message name and its data). */
public interface AdReportCallback {
    void report(String name, JSONObject data);
}
