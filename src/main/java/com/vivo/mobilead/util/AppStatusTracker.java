package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdItem;

/**
 * Reports the state of an ad's app when its page binds the ad and when it is clicked: whether the
 * app is installed, with the click's stage (1 a video playing, 2 a playable one, 3 after the
 * video, 4 after the playable one) and action.
 */
public class AppStatusTracker {
    private AppStatusTracker() {
    }

    public static void track(Context context, AdItem adItem) {
        track(context, adItem, 0, 0);
    }

    public static void track(Context context, AdItem adItem, int stage, int action) {
        if (!AdCheck.isAppAd(adItem)) {
            return;
        }
        ReportUtil.send("appStatus", adItem, "installed",
                AppUtils.isAppInstalled(context, adItem.getAppInfo().getPackageName()) ? 1 : 0,
                "stage", stage, "action", action);
    }
}
