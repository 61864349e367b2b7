/*
 * Session timing record whose start time, end time, status and count are public fields that can be
 * set directly or through the setters. writeTo copies them into a JSONObject in that order.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class SessionTiming implements JsonWritable {



    /**
     * Set to zero explicitly, while the other fields rely on Java's default of zero.
     */
    public int count = 0;

    public long startTime;
    public long endTime;
    public int status;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeTo(JSONObject report) {
        // Nothing is written when the target is null.
        if (report == null) {
            return;
        }

        // A failing put prints its trace and stops, so every field after it is left out of the
        // report.
        try {
            report.put(decrypt_string.decrypt(new int[]{12228, 176, 171, 176, 165, 168, 155, 160, 177, 182, 165, 176, 173, 171, 170}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{21863, 5, 18, 1, 1, 2, 21, 20, 56, 19, 14, 10, 2}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{7035, 25, 9, 30, 26, 16, 36, 9, 30, 26, 8, 20, 21}), status);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{60723, 69, 90, 87, 86, 92, 108, 81, 82, 80, 88, 70, 67}), count);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
