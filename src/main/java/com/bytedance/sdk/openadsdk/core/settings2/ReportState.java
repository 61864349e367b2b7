/*
 * Holds publicly writable state for one report session: a random session id, timing fields,
 * counters and an event array, plus an EventTracker used by the two log methods. copy carries the
 * counters, the timing fields and the event array over to a new instance.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.EventTracker;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportState {
    public final String sessionId;
    public long duration;
    public long lastSentTime;
    public int sequence = -1;
    public JSONArray events;
    public int version = 1;
    public long createTime;
    public long endTime;
    public EventTracker logger;
    public JSONObject extras;
    public int state;
    public String eventName;
    public int errorCode;
    public int attempts = -1;
    public long updateTime;

    public ReportState() {
        events = null;
        sessionId = AdUtils2.randomUuid();
        createTime = System.currentTimeMillis();
        updateTime = System.currentTimeMillis();
        extras = null;
        logger = EventTracker.create(decrypt_string.decrypt(new int[]{20999}));
    }

    public ReportState copy() {
        // The copy gets its own new session id, update time and tracker from the constructor;
        // extras, state, eventName and errorCode are not carried over.
        ReportState c = new ReportState();
        c.sequence = this.sequence;
        // Both objects share the same JSONArray, so events added through one are visible through
        // the other.
        c.events = this.events;
        c.version = this.version;
        c.createTime = this.createTime;
        c.lastSentTime = this.lastSentTime;
        c.duration = this.duration;
        c.endTime = this.endTime;
        c.attempts = this.attempts;
        return c;
    }

    public void logEvent(String name, boolean show) {
        // Nothing is logged unless show is true and both logger and name are non-null; the name is
        // appended to a fixed prefix.
        if (show && logger != null && name != null) {
            logger.mark(decrypt_string.decrypt(new int[]{40460, 111, 127, 120, 83}) + name);
        }
    }

    public void logEventWithValue(String name, long value, boolean show) {
        if (show && logger != null && name != null) {
            logger.record(decrypt_string.decrypt(new int[]{33843, 80, 64, 71, 108}) + name, value);
        }
    }
}
