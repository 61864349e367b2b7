/*
 * Turns two configuration entries into booleans, each true only when ConfigCache returns the value
 * 1.
 */
package com.qq.e.comm.plugin.cache6;

import com.common.decrypt_string;

public class ConfigFlags {

    /**
     * 判断配置是否允许
     */
    public static boolean isFirstFlagSet(String traceId) {
        // With no JSON data and a default of 1, a statistics id of exactly 1 is below 10000, comes
        // back unchanged, and reads as set.
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{20878, 236, 239, 253, 224, 250}), traceId, 1,
                null) == 1;
    }

    /**
     * 判断配置是否允许
     */
    public static boolean isSecondFlagSet(String traceId) {
        return ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{3830, 147, 151, 133, 152, 130}), traceId, 1,
                null) == 1;
    }
}
