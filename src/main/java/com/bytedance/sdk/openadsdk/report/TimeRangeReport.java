/*
 * Holds a begin and an end time and writes them into a JSONObject under two keys from
 * decrypt_string.decrypt; a null object is ignored.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class TimeRangeReport implements JsonWritable {

    private long beginTime;
    private long endTime;

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }
    
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void writeTo(JSONObject report) {
        if (report == null) {
            return;
        }

        // The end time is written only if the begin-time put succeeds, because a failure returns
        // early.
        try {
            report.put(decrypt_string.decrypt(new int[]{43579, 89, 78, 93, 93, 94, 73, 72, 100, 79, 82, 86, 94}), beginTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{18026, 30, 5, 30, 11, 6, 53, 14, 31, 24, 11, 30, 3, 5, 4}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
}
