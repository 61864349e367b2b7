package com.vivo.mobilead.util;

/**
 * Values an ad request reports about itself: the ad type being requested and the time the request
 * was made (both set together when a request is built).
 */
public class ReportParams {
    private static volatile int type;
    private static volatile long timestamp = System.currentTimeMillis();

    public static void setType(int adType) {
        type = adType;
        timestamp = System.currentTimeMillis();
    }

    /** Milliseconds of the current request (of the class's loading before any request). */
    public static long getTimestamp() {
        return timestamp;
    }
}
