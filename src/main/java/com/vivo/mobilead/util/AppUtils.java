package com.vivo.mobilead.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Questions about other apps on the device.
 */
public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens an installed app by its launcher entry and reports it as the promoted app's activation;
     * nothing when the SDK has no context or the app has no launcher entry.
     */
    public static void openApp(String packageName, AdItem adItem, boolean promote) {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ReportUtil.reportPromoteActivation(adItem, promote, 1);
    }

    /**
     * Opens the app an ad promotes (the activation the prompt shown at sourceTag offered).
     */
    public static void startActivation(String sourceTag, AdItem adItem, boolean promote) {
        if (adItem != null && adItem.getAppInfo() != null) {
            openApp(adItem.getAppInfo().getPackageName(), adItem, promote);
        }
    }

    /** Bit index (0 the lowest) of flags: 1 or 0. */
    public static int getBit(int flags, int index) {
        return (flags >> index) & 1;
    }

    /**
     * Opens the ad's landing page: its deep link when the app for it is there, else its landing
     * URL in the browser; reported with where it was opened from (the reward video's end, scene)
     * and how far the video had played. Nothing to open: only the report.
     */
    public static void openLanding(Context context, AdItem adItem, boolean fromSplash, boolean fromBanner,
                                   BackUrlInfo backUrlInfo, String sourceAppend, int position, int adType,
                                   int requestSource, boolean autoClose, String playState, int playPosition,
                                   boolean fromEnd, int scene) {
        if (context == null || adItem == null) {
            return;
        }
        boolean opened = false;
        // the deep link first; when no app takes it, the landing URL
        for (String url : new String[]{adItem.getDeeplinkUrl(), adItem.getLandingPage()}) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                opened = true;
                break;
            } catch (ActivityNotFoundException e) {
                // no app takes it: the next one
            }
        }
        ReportUtil.send("openLanding", adItem, "sourceAppend", sourceAppend, "requestSource", requestSource,
                "opened", opened, "autoClose", autoClose, "playState", playState, "playPosition", playPosition,
                "fromEnd", fromEnd, "scene", scene);
    }
}
