package com.efs.sdk.base.core.stats;

import org.json.JSONObject;

/** One stat log: its type, name and the reporter's tag, plus values; its text is JSON. */
public class StatLog {
    private final String logType;
    private final JSONObject json = new JSONObject();

    public StatLog(String logType, String logName, String tag) {
        this.logType = logType;
        put("type", logType);
        put("name", logName);
        put("tag", tag);
    }

    public String getLogType() {
        return logType;
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
