/*
 * Collects start and end times, a status, a count and a type string, and writes all five into a
 * JSONObject in that order under keys produced by decrypt_string.decrypt.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ProgressReport implements JsonWritable {

    private long startTime;
    private long endTime;
    private int status;
    private int count;
    private String type;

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

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeTo(JSONObject report) {
        if (report == null) {
            return;
        }
        
        // The five puts form a chain: each catch prints the trace and returns, so a failure at
        // step n leaves only steps 1 to n-1 in the report; for example a failing count put leaves
        // start, end and status but no type.
        try {
            report.put(decrypt_string.decrypt(new int[]{31189, 183, 160, 179, 179, 176, 167, 166, 138, 161, 188, 184, 176}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{29709, 121, 98, 121, 108, 97, 82, 105, 120, 127, 108, 121, 100, 98, 99}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        
        try {
            report.put(decrypt_string.decrypt(new int[]{61091, 198, 209, 209, 204, 209, 252, 192, 204, 199, 198}), status);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        
        try {
            report.put(decrypt_string.decrypt(new int[]{14852, 97, 124, 112, 118, 101, 91, 97, 118, 118, 107, 118, 91, 103, 107, 96, 97}), count);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            // type is a String and may be null, in which case JSONObject.put removes any existing
            // entry for that key instead of storing a value.
            report.put(decrypt_string.decrypt(new int[]{20663, 210, 197, 197, 216, 197, 232, 218, 210, 196, 196, 214, 208, 210}), type);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
