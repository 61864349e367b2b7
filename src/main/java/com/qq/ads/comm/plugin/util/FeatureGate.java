/*
 * Runs a set of config and reporting lookups behind one version check. Each public method except
 * hasReported and isValidLength first calls isSupported. When DeviceUtil.getVersion() is 580 or
 * more, these methods return null or false, or return without doing anything. Otherwise they hand
 * off to EventReporter, to ConfigManager (got through the plugin's app context) or to
 * AdapterPreloader, or they test an AdItem's type. The only mutable state is the static flag read
 * by hasReported.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.config2.AdapterPreloader;
import com.qq.e.comm.plugin.mediation.config.ConfigManager;
import com.qq.e.comm.plugin.config2.EventReporter;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.HashMap;
import java.util.Map;

public class FeatureGate {

    public static Map<String, String> getMapValue(String str) {
        if (!isSupported()) {
            return null;
        }
        return EventReporter.getCachedInfo(str);
    }

    public static boolean hasKey(String str) {
        if (!isSupported()) {
            return false;
        }
        ConfigManager configManager = ConfigManager.getInstance(PluginManager.getInstance().getAppContext());
        return configManager.hasEntry(str);
    }

    /**
     * Starts false. Because it is volatile, a write from one thread is seen by reads on other
     * threads.
     */
    private static volatile boolean reported;

    /** False the first time it is asked, true after: the gate's use is reported once. */
    public static boolean hasReported() {
        boolean before = reported;
        reported = true;
        return before;
    }

    // Only available below version code 580
    public static boolean isSupported() {
        if (DeviceUtil.getVersion() >= 580) {
            return false;
        }
        return true;
    }

    public static boolean isValidLength(String str) {
        // A null or empty string fails, as does anything longer than 12 characters: a 12-character
        // string passes and a 13-character one fails. No version gate applies here.
        if (TextUtils.isEmpty(str) || str.length() > 12) {
            return false;
        }
        return true;
    }

    public static HashMap<String, String> getConfigMap() {
        if (!isSupported()) {
            return null;
        }
        return ConfigManager.getInstance(PluginManager.getInstance().getAppContext()).getParams();
    }

    public static Integer getIntValue(String str) {
        if (!isSupported()) {
            return null;
        }
        return EventReporter.getSceneId(str);
    }

    public static boolean startsWithPrefix(String str) {
        if (!isSupported()) {
            return false;
        }

        // The prefix is built at call time from decrypt_string.decrypt. A null str throws
        // NullPointerException here, once the version gate has passed.
        return str.startsWith(decrypt_string.decrypt(new int[]{52425, 170, 166, 164, 231, 184, 184, 231, 172, 231, 170, 166, 164, 164, 231, 185, 165, 188, 174, 160, 167}));
    }

    public static void initSdk(Context context) {
        if (!isSupported()) {
            return;
        }
        AdapterPreloader.preloadAdapters(context);
    }

    public static boolean isOkStatus(AdItem adItem) {
        if (!isSupported()) {
            return false;
        }
        // Only type 100 counts as OK. Any other type returns false.
        return adItem.getType() == 100;
    }
}
