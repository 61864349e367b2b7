/*
 * A URL and a duration fixed at construction (there are no setters), written into a JSONObject and
 * followed by the inherited video fields from fillVideoInfo.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class UrlDurationReport extends BaseVideoReport {

    private String url;
    private long duration;

    public UrlDurationReport(String url, long duration) {
        this.url = url;
        this.duration = duration;
    }

    @Override
    public void writeTo(JSONObject report) {
        if (report == null) {
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{22596, 52, 54, 33, 40, 43, 37, 32, 27, 49, 54, 40}), this.url);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{720, 160, 162, 181, 188, 191, 177, 180, 143, 163, 185, 170, 181}), duration);
            // fillVideoInfo shares this try with the duration put, so it is skipped if that put
            // throws.
            fillVideoInfo(report);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
