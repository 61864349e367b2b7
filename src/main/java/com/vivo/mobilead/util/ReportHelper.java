package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo2;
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

    /**
     * Whether the item's bid counts: a config with a price above 0.
     */
    public static boolean isBiddingValid(AdConfig config) {
        return config != null && config.getBidPrice() > 0;
    }

    /**
     * Which text an ad's button shows, split as AppInfoView splits its label: 4 for an ad with no
     * app (nothing to install or open), 2 for an app already installed, 3 for a deep-link ad (the
     * config's text), 1 for an app still to install.
     */
    public static int getTextType(Context context, AdItem item) {
        AdAppInfo2 appInfo = item.getAppInfo();
        if (appInfo == null) {
            return 4;
        }
        if (AppUtils.isAppInstalled(context, appInfo.getPackageName())) {
            return 2;
        }
        if (isDeepLink(item.getBidding())) {
            return 3;
        }
        return 1;
    }
}
