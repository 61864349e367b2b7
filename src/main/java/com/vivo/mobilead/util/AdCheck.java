package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.AdItem;

/**
 * What an ad carries about the app it promotes, before views show the app's details and its
 * privacy, permission and function pages.
 */
public class AdCheck {

    /** The ad has download info (an app behind it). */
    public static boolean hasAppInfo(AdItem adItem) {
        return adItem != null && adItem.getAppInfo() != null;
    }

    /** The ad promotes an app: its download info names the package. */
    public static boolean isAppAd(AdItem adItem) {
        return hasAppInfo(adItem) && !TextUtils.isEmpty(adItem.getAppInfo().getPackageName());
    }

    /**
     * An app ad whose details can be shown: the app's name, developer and version are all given.
     */
    public static boolean isValid(AdItem adItem) {
        if (!isAppAd(adItem)) {
            return false;
        }
        DownloadInfo appInfo = adItem.getAppInfo();
        return !TextUtils.isEmpty(appInfo.getAppName()) && !TextUtils.isEmpty(appInfo.getDeveloper())
                && !TextUtils.isEmpty(appInfo.getVersionName());
    }

    /**
     * The ad takes clicks on its whole page, not only on its buttons (config flag); an ad without
     * a config does.
     */
    public static boolean isClickEnabled(AdItem adItem) {
        return adItem != null && (adItem.getBidding() == null || adItem.getBidding().isAreaClickEnabled());
    }

    /** A click downloads the app at once, without a landing page first. */
    public static boolean isDirectDownload(AdItem adItem) {
        return isAppAd(adItem) && adItem.isDirectDownload();
    }

    /**
     * The app card shows the download's details and progress rather than the app's rating: an
     * app ad without a score.
     */
    public static boolean isProgressStyle(AdItem adItem) {
        return isAppAd(adItem) && adItem.getAppInfo().getScore() <= 0;
    }
}
