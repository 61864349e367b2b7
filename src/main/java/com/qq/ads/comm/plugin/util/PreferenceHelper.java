package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.loader.PluginManager;

/**
 * Static access to a single preferences file. Each write uses its own editor, so consecutive puts
 * are not applied as one atomic change.
 */
public class PreferenceHelper {
    private static SharedPreferences preferences;

    public static int getInt(String str, int i) {
        return getPreferences().getInt(str, i);
    }

    public static long getLong(String str, long j) {
        return getPreferences().getLong(str, j);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static String getString(String str, String str2) {
        return getPreferences().getString(str, str2);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk asynchronously, so a get
     * right after sees the change.
     */
    public static void remove(String str) {
        getEditor().remove(str).apply();
    }

    public static boolean getBoolean(String str, boolean z) {
        return getPreferences().getBoolean(str, z);
    }

    /**
     * Opened on first use and then reused. The first call needs PluginManager's app context to be
     * available. Mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = PluginManager.getInstance().getAppContext().getSharedPreferences(decrypt_string.decrypt(new int[]{22115, 0, 12, 14, 77, 18, 18, 77, 6, 77, 16, 7, 8, 0, 12, 13, 5, 10, 4}), 0);
        }
        return preferences;
    }

    public static void putInt(String str, int i) {
        getEditor().putInt(str, i).apply();
    }

    public static void putLong(String str, long j) {
        getEditor().putLong(str, j).apply();
    }

    public static void putString(String str, String str2) {
        getEditor().putString(str, str2).apply();
    }

    public static void putBoolean(String str, boolean z) {
        getEditor().putBoolean(str, z).apply();
    }
}
