/*
 * Picks a background color string for an ad. When the record is non-null and its placement's
 * integer setting in the statistics config equals 1, the color comes from FeatureSwitch for the
 * record's loader and is passed through validateColor. Otherwise a fixed constant is returned
 * without reading any config.
 */
package com.qq.e.comm.plugin.download;

import android.graphics.Color;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.charset.Constants;
import com.qq.e.comm.plugin.config5.FeatureSwitch;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;

public class BackgroundColors {
    public static String getBackgroundColor(AdRecord adItemData) {
        if (adItemData != null && isColorEnabled(adItemData)) {
            String cacheBackgroundColor = FeatureSwitch.getColor(adItemData.getAdLoader());
            return validateColor(cacheBackgroundColor);
        }

        return decrypt_string.decrypt(new int[]{38156});
    }

    /**
     * Maps one special constant to a fixed replacement and returns any input that Color.parseColor
     * accepts unchanged. Anything parseColor rejects, including null or empty input, is swallowed
     * by the catch and becomes the default color string.
     */
    private static String validateColor(String input) {
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{2787, 133, 130, 143, 144, 134}), input)) {
            return decrypt_string.decrypt(new int[]{64960});
        }

        try {
            Color.parseColor(input);
            return input;
        } catch (Exception e) {
            return decrypt_string.decrypt(new int[]{29504, 99, 118, 118, 113, 114, 113, 114, 113, 114}); // 默认颜色
        }
    }

    private static boolean isColorEnabled(AdRecord adItemData) {
        ConfigCache configCache = PluginManager.getInstance().getStatistics();
        String posId = adItemData.getPosId();
        int fallback = Constants.DEFAULT_FLAG_VALUE;
        // Enabled only when the configured int is exactly 1. Constants.DEFAULT_FLAG_VALUE applies when
        // nothing is set.
        return configCache.getInt(decrypt_string.decrypt(new int[]{50725, 68, 65, 72, 86}), posId, fallback) == 1;
    }
}
