package com.qq.e.comm.plugin.fs.cache;

import com.qq.e.comm.plugin.fs.strategy.AdStrategy;

/** How long a full-screen ad's video plays before its end card. */
public class CacheTimeHelper {

    /**
     * The played length in ms of a video of videoMillis. AdStrategy carries no play limit of its
     * own, so it is the whole video.
     */
    public static long calculateTime(long videoMillis, AdStrategy strategy) {
        return videoMillis;
    }
}
