package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;

/** What kind of click a click on an ad is, by the ad. */
public class AdTypeUtils {
    private AdTypeUtils() {
    }

    /**
     * Whether a click on the view of click area area opens the ad: the config's list of click
     * areas decides; without one, whole-page clicks (AdCheck.isClickEnabled) or the given default.
     */
    public static boolean isAreaClickable(AdItem adItem, int area, boolean defaultValue) {
        AdConfig config = adItem == null ? null : adItem.getBidding();
        if (config == null) {
            return defaultValue;
        }
        int[] areas = config.getClickAreas();
        if (areas == null || areas.length == 0) {
            return defaultValue || AdCheck.isClickEnabled(adItem);
        }
        for (int a : areas) {
            if (a == area) {
                return true;
            }
        }
        return false;
    }

    /** A click that downloads the app: an app ad not installed yet. */
    public static boolean isDownloadClick(AdItem adItem) {
        return AdCheck.isAppAd(adItem) && !AppUtils.isAppInstalled(
                com.vivo.mobilead.manager.VivoAdHelper.from().getContext(), adItem.getAppInfo().getPackageName());
    }

    /** A click that installs the app: its download is complete. */
    public static boolean isInstallClick(AdItem adItem) {
        com.vivo.mobilead.download.DownloadTask task = AdCheck.isAppAd(adItem)
                ? com.vivo.mobilead.download.DownloadTaskManager.getInstance().getTask(adItem) : null;
        return task != null && task.getDisplayState() == 4;
    }

    /** Reports a click on the ad's page outside its buttons. */
    public static void onAreaClick(AdItem adItem) {
        ReportUtil.send("areaClick", adItem);
    }

    /** The ad label ("ad") shows unless the config turns it off. */
    public static boolean shouldShowAdLabel(AdItem adItem) {
        return adItem == null || adItem.getBidding() == null || adItem.getBidding().getLabelType() != 0;
    }
}
