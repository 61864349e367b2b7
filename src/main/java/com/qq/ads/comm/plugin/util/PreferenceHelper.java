/*
 * Wraps one SharedPreferences file with typed get, put and remove calls. The file is opened on
 * first use from the plugin's app context with mode 0 (MODE_PRIVATE), under a name built by
 * decrypt_string.decrypt. Reads go straight to the cached instance. Each write opens its own
 * editor and calls apply(), so memory updates at once while the disk write is asynchronous.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.loader.PluginManager;

public class PreferenceHelper {
    private static SharedPreferences preferences;

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    /**
     * A new Editor is made on every call. Each put or remove is therefore applied on its own, and
     * changes are not batched together.
     */
    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void remove(String key) {
        getEditor().remove(key).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    private static SharedPreferences getPreferences() {
        // The instance is created lazily and reused for every later call.
        if (preferences == null) {
            preferences = PluginManager.getInstance().getAppContext().getSharedPreferences(decrypt_string.decrypt(new int[]{22115, 0, 12, 14, 77, 18, 18, 77, 6, 77, 16, 7, 8, 0, 12, 13, 5, 10, 4}), 0);
        }
        return preferences;
    }

    public static void putInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }
}
