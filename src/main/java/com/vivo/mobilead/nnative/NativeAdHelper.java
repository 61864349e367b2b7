package com.vivo.mobilead.nnative;

/**
 * Keeps when the SDK last showed an ad and how many it showed in this process.
 */
public class NativeAdHelper {
    private static volatile long lastShowTime;
    private static volatile int showCount;

    private NativeAdHelper() {
    }

    /** An ad was shown (its exposure was reported). */
    public static synchronized void notifyAdShow() {
        lastShowTime = System.currentTimeMillis();
        showCount++;
    }

    public static long getLastShowTime() {
        return lastShowTime;
    }

    public static int getShowCount() {
        return showCount;
    }
}
