package com.ralnevan.insight.entity;

import com.ralnevan.insight.ApmCore;

import org.json.JSONObject;

/**
 * Adds the uploading run's facts to a report read back from disk.
 */
public class EntityDecorator {

    public static void decorate(JSONObject report) {
        try {
            report.put("upload_session", ApmCore.getSubDirName());
            report.put("upload_time", System.currentTimeMillis());
        } catch (Throwable ignored) {
        }
    }
}
