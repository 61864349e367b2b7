/*
 * Extends BaseVideoReport with the URL, start and end times, status, type and message of a
 * tracking report. writeTo writes these six values into a JSONObject in declaration order and
 * finishes with fillVideoInfo, which adds the inherited video fields.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class TrackingReport extends BaseVideoReport {

    /**
     * url, type and message stay null unless their setters are called; JSONObject.put then removes
     * the key instead of storing a value.
     */
    private String url;
    private long startTime;
    private long endTime;
    private int status;
    private String type;
    private String message;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeTo(JSONObject report) {
        if (report == null) {
            return;
        }

        // Each step prints the trace and returns on failure, so the sequence stops at the first
        // failing put; for example a failing status put leaves url and both times but no type,
        // message or video info.
        try {
            report.put(decrypt_string.decrypt(new int[]{3042, 146, 144, 135, 142, 141, 131, 134, 189, 151, 144, 142}), url);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{54589, 77, 79, 88, 81, 82, 92, 89, 98, 78, 84, 71, 88}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{10197, 185, 186, 180, 177, 138, 161, 188, 184, 176}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{59212, 41, 62, 62, 35, 62, 19, 47, 35, 40, 41}), status);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{28524, 9, 30, 30, 3, 30, 51, 1, 9, 31, 31, 13, 11, 9}), type);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{12465, 212, 195, 195, 222, 195, 238, 220, 212, 194, 194, 208, 214, 212, 238, 194, 212, 195, 199, 212, 195}), message);
            // Video info is added last and only when every earlier put has succeeded.
            fillVideoInfo(report);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
