/*
 * Holds a load's start time, end time and count, all set through the setters, and writes them into
 * a caller's JSONObject under fixed keys, in that order.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class LoadStatsReport implements JsonWritable {
    /**
     * The count starts at 0, and both times stay 0 until set.
     */
    private int count = 0;
    private long endTime;
    private long startTime;

    public LoadStatsReport() {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    // stops at the first value that cannot be written
    @Override
    public void writeTo(JSONObject json) {
        // A null target writes nothing.
        if (json == null) {
            return;
        }
        // Each put has its own try, and a failure prints the trace and returns, so later values
        // are skipped: if the end time fails, the count is never written.
        try {
            json.put(decrypt_string.decrypt(new int[]{4294, 178, 169, 178, 167, 170, 153, 162, 179, 180, 167, 178, 175, 169, 168}), this.startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{53642, 232, 255, 236, 236, 239, 248, 249, 213, 254, 227, 231, 239}), this.endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{24337, 103, 120, 117, 116, 126, 78, 115, 112, 114, 122, 100, 97}), this.count);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
