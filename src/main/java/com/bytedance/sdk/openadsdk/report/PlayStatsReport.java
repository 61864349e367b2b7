/*
 * Holds a play's start time, count and end time, set through the setters or the public fields, and
 * writes them into a caller's JSONObject under fixed keys, in that order.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PlayStatsReport implements JsonWritable {
    /**
     * The fields are public, so callers can assign them directly, and all three default to 0.
     */
    public int count;
    public long endTime;
    public long startTime;

    public PlayStatsReport() {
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
        // The order here is start, count, end, and a failed put returns at once, so a failure on
        // the count leaves the end time unwritten.
        try {
            json.put(decrypt_string.decrypt(new int[]{42888, 234, 253, 238, 238, 237, 250, 251, 215, 252, 225, 229, 237}), this.startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{59932, 126, 105, 122, 122, 121, 110, 111, 67, 127, 115, 105, 114, 104}), this.count);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{51083, 255, 228, 255, 234, 231, 212, 239, 254, 249, 234, 255, 226, 228, 229}), this.endTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
