/*
 * Holds a begin time, an end time and an integer status set through setters, and writes them into
 * a caller-supplied JSONObject under three keys produced by decrypt_string.decrypt.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadReport implements JsonWritable {

    private long beginTime;
    private long endTime;
    private int status;

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeTo(JSONObject report) {
        // A null target makes the call a no-op rather than throwing.
        if (report == null) {
            return;
        }

        // Each put has its own try, and a failure prints the stack trace and returns, so later
        // keys are skipped and only the keys written before it remain.
        try {
            report.put(decrypt_string.decrypt(new int[]{60170, 124, 99, 110, 111, 101, 85, 121, 126, 107, 120, 126, 85, 110, 127, 120, 107, 126, 99, 101, 100}), beginTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{33599, 73, 86, 91, 90, 80, 96, 92, 94, 92, 87, 90, 96, 76, 86, 69, 90}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{36886, 127, 101, 73, 119, 99, 98, 121, 73, 102, 122, 119, 111}), status);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
