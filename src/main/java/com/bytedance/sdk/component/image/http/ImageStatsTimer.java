package com.bytedance.sdk.component.image.http;

/**
 * Times of one image load: start, response headers, end (ms).
 */
public class ImageStatsTimer {
    private long startTime;
    private long responseTime;
    private long endTime;

    public void markStart(long time) {
        startTime = time;
    }

    public void markResponse(long time) {
        responseTime = time;
    }

    public void markEnd(long time) {
        endTime = time;
    }
}
