package com.bytedance.sdk.openadsdk.core.settings2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extra data of an ad: its raw JSON text with a timestamp and the played time reported back, the
 * two JSON texts the action handler rewrites, their duration, the impression and trace ids, and
 * for a live-room ad the room, its anchor and the request that brought it.
 */
public class AdExtraData {
    private String rawJson;
    private long timestamp;
    private int playedTime;
    private String primaryJson;
    private String secondaryJson;
    private long duration;
    private String impressionId;
    private String traceId;
    private String roomId;
    private String requestId;
    private String anchorId;

    /** The extra data read from its JSON (plain keys, as toJson writes them); null for null. */
    public static AdExtraData fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdExtraData data = new AdExtraData();
        data.rawJson = json.optString("raw_json", null);
        data.timestamp = json.optLong("timestamp");
        data.playedTime = json.optInt("played_time");
        data.primaryJson = json.optString("primary_json", null);
        data.secondaryJson = json.optString("secondary_json", null);
        data.duration = json.optLong("duration");
        data.impressionId = json.optString("impression_id", null);
        data.traceId = json.optString("trace_id", null);
        data.roomId = json.optString("room_id", null);
        data.requestId = json.optString("request_id", null);
        data.anchorId = json.optString("anchor_id", null);
        return data;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("raw_json", rawJson);
            json.put("timestamp", timestamp);
            json.put("played_time", playedTime);
            json.putOpt("primary_json", primaryJson);
            json.putOpt("secondary_json", secondaryJson);
            json.put("duration", duration);
            json.putOpt("impression_id", impressionId);
            json.putOpt("trace_id", traceId);
            json.putOpt("room_id", roomId);
            json.putOpt("request_id", requestId);
            json.putOpt("anchor_id", anchorId);
        } catch (JSONException ignored) {
            // the values are plain numbers and texts
        }
        return json;
    }

    public String getRawJson() {
        return rawJson;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setPlayedTime(int playedTime) {
        this.playedTime = playedTime;
    }

    public String getPrimaryJson() {
        return primaryJson;
    }

    public void setPrimaryJson(String primaryJson) {
        this.primaryJson = primaryJson;
    }

    public String getSecondaryJson() {
        return secondaryJson;
    }

    public void setSecondaryJson(String secondaryJson) {
        this.secondaryJson = secondaryJson;
    }

    public long getDuration() {
        return duration;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAnchorId() {
        return anchorId;
    }
}
