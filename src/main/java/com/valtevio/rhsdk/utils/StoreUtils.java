package com.valtevio.rhsdk.utils;

import android.content.Context;

/**
 * Values the SDK keeps for later screens (e.g. the protocol URLs of the privacy dialog).
 */
public class StoreUtils {
    private static final String NAME = "yd_sdk_store";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
