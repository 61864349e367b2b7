/*
 * Decides probabilistic sampling from a time-seeded Random shared by all callers. isSampled reads
 * a configured rate from the plugin statistics cache, defaulting to 10, and treats it as a count
 * out of 10000. It passes that to hitSample.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;

import java.util.Random;

public class SamplingUtil {
    private static final Random random = new Random(System.currentTimeMillis());

    public static void init() {
    }

    // True with a chance of numerator out of denominator
    public static boolean hitSample(int numerator, int denominator) {
        if (numerator <= 0 || denominator <= 0) {
            return false;
        }
        if (numerator >= denominator) {
            return true;
        }
        // nextInt(denominator) is uniform over 0..denominator-1, so exactly numerator of those
        // values pass. Example: 10 out of 10000 is a 0.1% chance.
        return random.nextInt(denominator) < numerator;
    }

    public static boolean isSampled() {
        ConfigCache statistics = PluginManager.getInstance().getStatistics();
        if (statistics == null) {
            return false;
        }
        // Returns false when no statistics cache exists, so sampling stays off until config loads.
        return hitSample(statistics.getInt(decrypt_string.decrypt(new int[]{36284, 207, 217, 223, 201, 206, 213, 200, 197, 234, 201, 208, 210, 217, 206, 221, 222, 213, 208, 213, 200, 197, 238, 217, 204, 211, 206, 200}), 10), 10000);
    }
}
