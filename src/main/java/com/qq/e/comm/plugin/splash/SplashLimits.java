package com.qq.e.comm.plugin.splash;

/**
 * The splash cache limit shared by all positions: set from an ad's config when a position's stored limit is a
 * reference (above 10000), read by SplashConfig.getCacheLimit for such positions. Default 5, as the per-position
 * limit.
 */
final class SplashLimits {
    private static volatile int limit = 5;

    private SplashLimits() {
    }

    static int getLimit() {
        return limit;
    }

    static void setLimit(int value) {
        limit = value;
    }
}
