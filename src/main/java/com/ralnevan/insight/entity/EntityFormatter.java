package com.ralnevan.insight.entity;

import org.json.JSONObject;

/**
 * Makes a report's text fields safe to send: a field over 256 KB is cut to that size.
 */
public class EntityFormatter {
    private static final int MAX_FIELD_LENGTH = 256 * 1024;

    public static void format(JSONObject report) {
        java.util.Iterator<String> keys = report.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = report.opt(key);
            if (value instanceof String && ((String) value).length() > MAX_FIELD_LENGTH) {
                try {
                    report.put(key, ((String) value).substring(0, MAX_FIELD_LENGTH));
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
