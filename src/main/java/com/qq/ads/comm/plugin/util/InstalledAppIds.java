/*
 * Builds a list of numeric ids for the apps found installed on the device. A config value maps ids
 * to package names, and each package is checked with ApkFiles.isPackageInstalled. The ids of the
 * installed ones are then joined with a separator. The result is cached together with the config
 * text it came from, so the install checks only rerun when that text changes, and any failure
 * yields a built-in default.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机上已安装 APP 的名单
 */
public class InstalledAppIds {
    /**
     * These two fields are written together, ids first and then source, so a cachedSource equal to
     * the current text means cachedIds was built from it.
     */
    private static volatile String cachedIds;
    private static volatile String cachedSource;

    public static String getInstalledAppIds() {
        String defaultAppIds = decrypt_string.decrypt(new int[]{60003});
        try {
            Context context = PluginManager.getInstance().getAppContext();
            ConfigCache cache = PluginManager.getInstance().getStatistics();
            String source = cache.getStringOrNull(decrypt_string.decrypt(new int[]{59745, 12, 0, 19, 10, 4, 21, 18}));
            if (TextUtils.isEmpty(source)) {
                return defaultAppIds;
            }
            // A first call, or a changed config text, triggers a fresh parse and install scan.
            // Otherwise only a log line is written and the cached ids are reused.
            if (null == cachedSource || !cachedSource.equals(source)) {
                if (context == null) {
                    return defaultAppIds;
                }
                if (TextUtils.isEmpty(source)) {
                    return defaultAppIds;
                }
                Map<Integer, String> packages = parseIdMap(source.split(decrypt_string.decrypt(new int[]{39803, 87})));
                cachedIds = joinIds(context, packages);
                cachedSource = source;
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{27714, 1, 35, 33, 42, 39, 98, 42, 43, 54}), new Object[0]);
            }
            return cachedIds;
        } catch (Throwable ignore) {
        }
        return defaultAppIds;
    }

    /**
     * Each installed entry appends a separator and its id, and substring(1) then drops the leading
     * separator. If none are installed, a built-in default is returned. The output order follows
     * HashMap iteration, not the order in the source text.
     */
    private static String joinIds(Context context, Map<Integer, String> idMap) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, String> entry : idMap.entrySet()) {
            if (ApkFiles.isPackageInstalled(context, entry.getValue())) {
                builder.append(decrypt_string.decrypt(new int[]{42859, 71}));
                builder.append(entry.getKey());
            }
        }
        if (builder.length() > 1) {
            return builder.substring(1);
        }
        return decrypt_string.decrypt(new int[]{26866});
    }

    /**
     * Keeps only pairs that split into exactly two parts with an integer first part, and skips the
     * rest silently. When an id repeats, the later package replaces the earlier one.
     */
    private static Map<Integer, String> parseIdMap(String[] source) {
        Map<Integer, String> idMap = new HashMap<>();
        for (String pair : source) {
            if (!TextUtils.isEmpty(pair)) {
                String[] keyValuePair = pair.split(decrypt_string.decrypt(new int[]{12264, 210}));
                if (keyValuePair.length == 2) {
                    try {
                        idMap.put(Integer.parseInt(keyValuePair[0]), keyValuePair[1]);
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
        return idMap;
    }
}
