package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdViewConfig;
import com.vivo.ad.rating.DrawableFactory;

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
        DownloadInfo appInfo = item.getAppInfo();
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

    /** The icon of the ad: its app's icon, else the ad's own. */
    public static String getIconUrl(AdItem item) {
        if (item == null) {
            return null;
        }
        DownloadInfo appInfo = item.getAppInfo();
        return appInfo != null && !TextUtils.isEmpty(appInfo.getIconUrl()) ? appInfo.getIconUrl() : item.getIconUrl();
    }

    /** The ad's title: its material's, else its bid's, else its app's name. */
    public static String getTitle(AdItem item) {
        if (item == null) {
            return null;
        }
        if (item.getMaterialInfo() != null && !TextUtils.isEmpty(item.getMaterialInfo().getTitle())) {
            return item.getMaterialInfo().getTitle();
        }
        if (item.getBidInfo() != null && !TextUtils.isEmpty(item.getBidInfo().getTitle())) {
            return item.getBidInfo().getTitle();
        }
        return getDisplayName(item);
    }

    /** The ad's description, else its material's summary. */
    public static String getDescription(AdItem item) {
        if (item == null) {
            return null;
        }
        if (!TextUtils.isEmpty(item.getDescription()) || item.getMaterialInfo() == null) {
            return item.getDescription();
        }
        return item.getMaterialInfo().getSummary();
    }

    /** The name an ad goes by: its app's name, else the ad's app name. */
    public static String getDisplayName(AdItem item) {
        if (item == null) {
            return null;
        }
        return item.getAppInfo() != null ? item.getAppInfo().getAppName() : item.getAppName();
    }

    /** The kind of the ad's material (4 a video, 9 a video with delayed exposure). */
    public static int getMaterialType(AdItem item) {
        return item == null ? 0 : item.getMaterialType();
    }

    /** The layout its config gives the ad's view; 0 without a config. */
    public static int getLayoutType(AdItem item) {
        return item == null || item.getBidding() == null ? 0 : item.getBidding().getLayoutType();
    }

    /** The colour behind an ad's card: its config's, else a dim black. */
    public static int getBackgroundColor(AdItem item) {
        String color = item == null || item.getBidding() == null ? null : item.getBidding().getBackgroundColor();
        return TextUtils.isEmpty(color) ? 0x99000000 : ColorUtils.parseColor(color);
    }

    /** The material a card shows and loads before it is shown: its image, else its icon. */
    public static String buildReportUrl(AdItem item) {
        if (item == null) {
            return null;
        }
        return !TextUtils.isEmpty(item.getImageUrl()) ? item.getImageUrl() : getIconUrl(item);
    }

    /** Sets the title, the ad's own title when none is given. */
    public static void bindTitle(Context context, AdItem item, TextView titleView, String title) {
        if (titleView != null) {
            titleView.setText(TextUtils.isEmpty(title) ? getTitle(item) : title);
        }
    }

    /**
     * Reports how an ad's card was drawn: its style, its title (and whether the title view shows
     * it whole), its button and the card itself.
     */
    public static void reportViewInfo(Context context, AdItem item, TextView titleView, String title, View button,
                                      View card, DrawableFactory.Style style, int scene) {
        boolean titleWhole = titleView != null && titleView.getLayout() != null
                && titleView.getLayout().getEllipsisCount(titleView.getLayout().getLineCount() - 1) == 0;
        ReportUtil.send("viewInfo", item, "style", style, "scene", scene, "title", title, "titleWhole", titleWhole,
                "button", ReportParams.getComponentInfo(button), "card", ReportParams.getComponentInfo(card));
    }

    /** The ad's video plays by itself (its config's auto play 1). */
    public static boolean isAutoPlay(AdItem item) {
        return item != null && item.getBidding() != null && item.getBidding().getAutoPlay() == 1;
    }
}
