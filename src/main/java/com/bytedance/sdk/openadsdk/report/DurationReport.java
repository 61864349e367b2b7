/*
 * Carries one duration value and, on writeTo, puts it into the given JSONObject under a key
 * produced by decrypt_string.decrypt; a null object is ignored.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DurationReport implements JsonWritable {

    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void writeTo(JSONObject report) {
        if (report == null) {
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{15017, 223, 192, 205, 204, 198, 246, 202, 200, 202, 193, 204, 246, 218, 192, 211, 204}), duration);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
