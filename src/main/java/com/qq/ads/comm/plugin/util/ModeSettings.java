/*
 * Reads an integer mode once from ConfigCache, passing 1 as the fallback, and caches it
 * statically. It answers whether the mode is one of the pairs {1,2} or {2,3}.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;

public class ModeSettings {
    private static volatile Integer cachedMode;

    public static int getMode() {
        // After the first read the mode is cached for the process lifetime, so later changes in
        // ConfigCache are not seen.
        if (cachedMode == null) {
            ConfigCache cache = PluginManager.getInstance().getStatistics();
            cachedMode = cache.getInt(decrypt_string.decrypt(new int[]{58871, 147, 133, 128, 130, 148}), 1);
        }
        return cachedMode;
    }

    /**
     * 是否是模式2和3
     */
    public static boolean isModeTwoOrThree() {
        int mode = getMode();
        return mode == 2 || mode == 3;
    }

    /**
     * 是否是模式 1和 2
     */
    public static boolean isModeOneOrTwo() {
        int mode = getMode();
        return mode == 2 || mode == 1;
    }
}
