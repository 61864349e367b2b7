/*
 * Records a start and an end time and writes both into a JSONObject under keys from
 * decrypt_string.decrypt, start time first.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class LoadTiming implements JsonWritable {

    private long startTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void writeTo(JSONObject report) {
        // With a null target nothing is written.
        if (report == null) {
            return;
        }

        // If the first put throws, the method returns after printing the trace, so the end time is
        // never written on its own.
        try {
            report.put(decrypt_string.decrypt(new int[]{45537, 131, 148, 135, 135, 132, 147, 146, 190, 149, 136, 140, 132}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{20024, 76, 87, 76, 89, 84, 103, 92, 77, 74, 89, 76, 81, 87, 86}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
