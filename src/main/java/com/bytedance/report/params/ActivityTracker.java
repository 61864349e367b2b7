package com.bytedance.report.params;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app's activity history for a report, as the monitor's host records it. */
public interface ActivityTracker {
    JSONObject toJson();

    JSONArray getRunningTasksJson();
}
