package com.vivo.mobilead.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ad source the last server config named (its name, URL and title) in the SDK's
 * preferences. Without a context nothing is saved.
 */
public class SourceInfoUtil {
    private static final String PREFS = "vivo_ad_source_info";

    public static void saveSourceInfo(Context context, String name, String url, String title) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("name", name);
        editor.putString("url", url);
        editor.putString("title", title);
        editor.apply();
    }
}
