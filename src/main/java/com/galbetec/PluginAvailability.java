package com.galbetec;

import com.common.decrypt_string;

/**
 * 检查某个类能否加载，结果只计算一次并缓存。
 */
public class PluginAvailability {

    /**
     * Null means not yet checked. Only ClassNotFoundException is caught, so any other loading
     * error leaves it null and the check runs again.
     */
    private static volatile Boolean supported;

    public static boolean isPluginAvailable() {
        if (supported == null) {
            synchronized (PluginAvailability.class) {
                if (supported == null) {
                    try {
                        Class.forName(decrypt_string.decrypt(new int[]{64602, 57, 53, 55, 116, 44, 51, 44, 53, 116, 59, 62, 54, 53, 59, 62, 41, 62, 49, 116, 22, 51, 61, 50, 46, 27, 42, 42}));
                        supported = Boolean.TRUE;
                    } catch (ClassNotFoundException ignore) {
                        supported = Boolean.FALSE;
                    }
                }
            }
        }
        return supported;
    }
}
