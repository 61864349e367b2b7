// Stand-in for the live SDK's metrics library (com.bytedance.android.metrics), not part of the project.
// The library's own field names are not known: values are kept under the builder's method names.
package com.bytedance.android.metrics;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMetricsBuilder {
    private final JSONObject params = new JSONObject();

    private LiveMetricsBuilder put(String key, Object value) {
        try {
            params.put(key, value instanceof Enum ? ((Enum<?>) value).name() : value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public LiveMetricsBuilder roomId(long roomId) {
        return put("roomId", roomId);
    }

    public LiveMetricsBuilder anchorId(String anchorId) {
        return put("anchorId", anchorId);
    }

    public LiveMetricsBuilder requestId(String requestId) {
        return put("requestId", requestId);
    }

    public LiveMetricsBuilder enterFromMerge(EnterFromMerge enterFromMerge) {
        return put("enterFromMerge", enterFromMerge);
    }

    public LiveMetricsBuilder enterMethod(EnterMethod enterMethod) {
        return put("enterMethod", enterMethod);
    }

    public LiveMetricsBuilder actionType(ActionType actionType) {
        return put("actionType", actionType);
    }

    public LiveMetricsBuilder duration(long duration) {
        return put("duration", duration);
    }

    public JSONObject build() {
        return params;
    }
}
