package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdViewConfig;

import java.util.Map;

/**
 * Helpers that read display settings of an ad out of its item and config.
 */
public class ReportHelper {

    /**
     * The widget layout the config gives for the item's ad style; null without one.
     */
    public static AdViewConfig createViewConfig(AdItem item, Map<Integer, AdViewConfig> layouts) {
        if (item == null || layouts == null) {
            return null;
        }
        return layouts.get(item.getAdStyle());
    }

    /**
     * Whether the ad opens through a deep link: its config gives a deep-link URL.
     */
    public static boolean isDeepLink(AdConfig config) {
        return config != null && !TextUtils.isEmpty(config.getDeeplinkUrl());
    }
}
