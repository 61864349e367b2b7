/*
 * Treats key as enabled when the plugin statistics lookup, given 3 as its last argument, returns a
 * positive number.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

public class ConfigChecker {
    public static boolean isEnabled(String key) {
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{34162, 28, 7, 28, 0, 17, 20, 21}), key, 3) > 0;
    }
}
