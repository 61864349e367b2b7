/*
 * Checks whether the device has an activity that can handle a configured URI. resolveIntent asks
 * the PackageManager for the activity an implicit start would pick. canOpenDeepLink builds an
 * Intent from a fixed action and a URI read from plugin config, then reports whether resolveIntent
 * finds a handler.
 */
package com.qq.e.comm.plugin.chain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

public class IntentHelper {
    /**
     * Returns null instead of throwing when the context, intent or package manager is missing, so
     * callers can read null as "no handler". MATCH_DEFAULT_ONLY keeps only activities that declare
     * the default category, which are the ones an implicit startActivity would reach.
     */
    public static ResolveInfo resolveIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo;
    }

    /**
     * The URI is read from the plugin statistics config under a fixed key, with a built-in default
     * when the key is absent. Any exception from parsing or resolving gives false.
     */
    public static boolean canOpenDeepLink(Context context) {
        String deepLink = PluginManager.getInstance()
                .getStatistics()
                .getStringOrDefault(decrypt_string
                                .decrypt(new int[]{49593, 200, 216, 223, 213}),
                        decrypt_string
                                .decrypt(new int[]{60997, 45, 36, 53, 127, 106, 106, 36, 53, 53, 106}));
        Intent intent = new Intent(decrypt_string
                .decrypt(new int[]{31946, 171, 164, 174, 184, 165, 163, 174,
                        228, 163, 164, 190, 175, 164, 190, 228, 171, 169, 190, 163, 165, 164, 228, 156,
                        131, 143, 157}));
        // A non-Activity context needs a new task to start an activity. The intent here is only
        // resolved, never started.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            Uri data = Uri.parse(deepLink);
            intent.setData(data);
            ResolveInfo resolveInfo = IntentHelper.resolveIntent(context, intent);
            if (resolveInfo != null) {
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }
}
