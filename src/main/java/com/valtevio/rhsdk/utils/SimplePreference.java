package com.valtevio.rhsdk.utils;

import android.content.Context;

/**
 * String values in the SDK's own preferences file.
 */
public class SimplePreference {
    private static final String NAME = "yd_sdk_preference";

    public static String getString(String key, String defValue, Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
