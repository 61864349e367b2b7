/*
 * Extends BaseVideoReport with a URL, start and end times and a total size. writeTo puts these
 * four values into a JSONObject in that order, then lets fillVideoInfo add the inherited video
 * fields. totalSize is the only field that also has a getter.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class MediaReport extends BaseVideoReport {

    private String url;
    private long startTime;
    private long endTime;
    private long totalSize;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public void writeTo(JSONObject report) {
        if (report == null) {
            return;
        }

        try {
            // url may be null; JSONObject.put with a null value removes that key rather than
            // failing.
            report.put(decrypt_string.decrypt(new int[]{65141, 5, 7, 16, 25, 26, 20, 17, 42, 0, 7, 25}), url);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{58170, 74, 72, 95, 86, 85, 91, 94, 101, 73, 83, 64, 95}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{12924, 16, 19, 29, 24, 35, 8, 21, 17, 25}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            report.put(decrypt_string.decrypt(new int[]{47977, 5, 6, 10, 8, 5, 54, 10, 8, 10, 1, 12}), totalSize);
            // fillVideoInfo runs only after totalSize is written; any earlier failure returns
            // before it, so a partial report carries no video fields.
            fillVideoInfo(report);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
