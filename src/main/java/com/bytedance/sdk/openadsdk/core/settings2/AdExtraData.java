package com.bytedance.sdk.openadsdk.core.settings2;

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
