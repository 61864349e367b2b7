package com.qq.e.comm.plugin.splash;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Splash state per position, in memory: whether the position keeps preloaded splash ads (its
 * cache status in the statistics config), the counter that rotates the pick through its cached ads,
 * and the mark left when a preferred ad was picked, which the position's next requests carry as
 * their tag. Storing a new preload list for the position clears counter and mark.
 */
public class SplashPosState {

    // The tag a position's requests carry once a preferred ad was picked for it
    private static final String PREFERRED_TAG = "1";

    private static final Map<String, AtomicInteger> counters = new ConcurrentHashMap<>();
    private static final Map<String, String> tags = new ConcurrentHashMap<>();

    private SplashPosState() {
    }

    public static boolean isCached(String posId) {
        return SplashConfig.getCacheStatus(posId) != 0;
    }

    /** The position's counter before this call (0 first), then counted up. */
    static int nextIndex(String posId) {
        AtomicInteger counter = counters.get(posId);
        if (counter == null) {
            AtomicInteger created = new AtomicInteger();
            counter = counters.putIfAbsent(posId, created);
            if (counter == null) {
                counter = created;
            }
        }
        return counter.getAndIncrement();
    }

    static void markPreferred(String posId) {
        tags.put(posId, PREFERRED_TAG);
    }

    /** Null while no preferred ad was picked for the position. */
    public static String getRequestTag(String posId) {
        return tags.get(posId);
    }

    public static void clearCache(String posId) {
        counters.remove(posId);
        tags.remove(posId);
    }
}
