/*
 * Holds the start time, end time, count and retry number of a retried operation, and writes them
 * into a caller's JSONObject under fixed keys, in the order start, end, count, retries. Each value
 * is written in its own try block, and the first one that fails ends the method after printing its
 * trace. All four values are 0 until their setters are called.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class RetryStatsReport implements JsonWritable {
    private int count;
    private long endTime;
    private int retries;
    private long startTime;

    public RetryStatsReport() {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRetries(int retries) {
        this.retries = retries;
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
        // Because each catch returns, a failed put on the start time leaves json without any of
        // the four values, while a failure on the count leaves only the two times.
        try {
            json.put(decrypt_string.decrypt(new int[]{38714, 88, 79, 92, 92, 95, 72, 73, 101, 78, 83, 87, 95}), this.startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{9964, 152, 131, 152, 141, 128, 179, 136, 153, 158, 141, 152, 133, 131, 130}), this.endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{10454, 160, 180, 162, 162, 137, 165, 189, 191, 166, 137, 162, 175, 166, 179}), this.count);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            // This is the last put, so its catch needs no return.
            json.put(decrypt_string.decrypt(new int[]{35197, 14, 22, 20, 13, 34, 15, 24, 28, 14, 18, 19}), this.retries);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
