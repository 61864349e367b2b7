// Stand-in for the live SDK's metrics library (com.bytedance.android.metrics), not part of the project.
// Its filtering rules are not known: the event's values and every common value are kept.
package com.bytedance.android.metrics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveMetrics {
    private LiveMetrics() {
    }

    public static JSONObject filterParam(JSONObject event, Map<String, String> common) throws JSONException {
        JSONObject result = new JSONObject(event.toString());
        for (Map.Entry<String, String> entry : common.entrySet()) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
