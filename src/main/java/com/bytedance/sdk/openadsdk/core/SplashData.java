package com.bytedance.sdk.openadsdk.core;

import org.json.JSONObject;

/**
 * A splash show's record for EventReporter2.reportSplash: its fields as JSON (-1: no time limit)
 * and how long it lasted.
 */
public interface SplashData {
    JSONObject toJson(long time);

    long getDuration();
}
