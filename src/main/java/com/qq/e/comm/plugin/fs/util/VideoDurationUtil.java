package com.qq.e.comm.plugin.fs.util;

/**
 * How much of an ad's video is played: all of it, or at most the seconds a positive option gives.
 */
public class VideoDurationUtil {

    public static long getPlayableDuration(long videoMillis, int maxSeconds) {
        return maxSeconds > 0 ? Math.min(videoMillis, maxSeconds * 1000L) : videoMillis;
    }
}
