package com.bytedance.sdk.openadsdk.report.model;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.report.JsonWritable;

import org.json.JSONObject;

/**
 * One video event of an ad for report/event/AdEventReporter: the ad, the event's name (its tag),
 * the payload of play facts, the report part that writes its own fields into the payload, and a
 * flag (a cancelled play, an unknown play mode) under which the event counts as enabled for the
 * reporter's name checks.
 */
public class ReportEvent<T extends JsonWritable> {
    private final AdInfo adInfo;
    private final String eventName;
    private final JSONObject payload;
    private final T report;
    private boolean flag;

    public ReportEvent(AdInfo adInfo, String eventName, JSONObject payload, T report) {
        this.adInfo = adInfo;
        this.eventName = eventName;
        this.payload = payload == null ? new JSONObject() : payload;
        this.report = report;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public T getReport() {
        return report;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isEnabled() {
        return flag;
    }
}
