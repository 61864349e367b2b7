package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.VivoAdHelper;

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
}
