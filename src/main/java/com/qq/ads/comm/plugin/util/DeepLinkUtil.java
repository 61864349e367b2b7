/*
 * Picks one deep-link configuration for the current device maker and uses it to build launch
 * intents. loadConfig reads a JSON array from ConfigCache, or decodes a built-in Base64 default
 * when the value is absent. It stores the first entry whose manufacturer list contains
 * Build.MANUFACTURER in the shared static config, and the public getters trigger that load lazily.
 * hasFlag gates buildLaunchIntent, which formats the deep link with the entry's URL format and
 * tries each candidate package until the package manager resolves one. When no entry matches,
 * config stays null, the getters return their empty answers, and loading is tried again on the
 * next call.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * deeplink 工具类，按设备厂商选用对应的跳转配置
 */
public class DeepLinkUtil {
    private static final String TAG = "p0";

    /**
     * This field is volatile so the unsynchronized null checks in the getters see the value
     * written inside loadConfig's synchronized block. Null means no matching entry has been found.
     */
    private static volatile Config config;

    /**
     * This is a constant that does not depend on the loaded config.
     */
    public static long getTimeout() {
        return 15;
    }

    /**
     * Returns the same intent when at least one activity that accepts CATEGORY_DEFAULT can handle
     * it, and null otherwise, so callers can test whether it resolves with a null check.
     */
    private static Intent resolveIntent(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null ? intent : null;
    }

    /**
     * Returns the first resolvable intent, trying config.packages in array order. It returns null
     * when the link is empty, when the flags share no bit with config.flags, or when no package
     * resolves.
     */
    public static Intent buildLaunchIntent(Context context, String deepLink, long managerFlags) {
        if (!TextUtils.isEmpty(deepLink) && hasFlag(managerFlags)) {
            // Reading config directly is only possible here because hasFlag returned true, and
            // that implies loadConfig left a non-null config.
            String[] candidatePackages = config.packages;
            String intentFormat = config.urlFormat;
            if (candidatePackages != null) {
                for (String pkgName : candidatePackages) {
                    if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(intentFormat)) {
                        // The deep link is substituted into the configured format with
                        // String.format. For example, a format "x:%s" with link "abc" gives
                        // "x:abc".
                        String intentUrl = String.format(intentFormat, deepLink);
                        Uri intentUri = Uri.parse(intentUrl);
                        // The intent carries a fixed action and the formatted URI. setPackage then
                        // restricts resolution to this one candidate app.
                        Intent newIntent = new Intent(decrypt_string.decrypt(new int[]{48088, 185, 182, 188, 170, 183, 177, 188, 246, 177,
                                182, 172, 189, 182, 172, 246, 185, 187, 172, 177, 183, 182, 246, 142, 145, 157, 143}), intentUri);
                        newIntent.setPackage(pkgName);
                        // NEW_TASK lets callers start the intent from a non-Activity context.
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent realIntent = resolveIntent(context, newIntent);
                        if (realIntent != null) {
                            // The chosen package and URL are logged before the intent is returned.
                            Object[] arr = {pkgName, intentUrl};
                            Logger2.logFormat(decrypt_string.decrypt(new int[]{63180, 171, 168, 184, 147, 184, 173, 171, 147, 173,
                                    188, 188, 191, 184, 163, 190, 169}),
                                    decrypt_string.decrypt(new int[]{26439, 55, 44, 32, 9, 38, 42, 34, 122, 98, 52, 107,
                                    103, 50, 53, 46, 122, 98, 52}), arr);
                            return realIntent;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null for an empty url, when no config matches, or when the matched format is empty.
     * Unlike buildLaunchIntent, it does not check flags or resolve anything.
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (config == null) {
            loadConfig();
        }
        return (config == null || TextUtils.isEmpty(config.urlFormat)) ? null : String.format(config.urlFormat, url);
    }

    /**
     * This is a bitwise overlap test that is true when any bit of flags is also set in
     * config.flags. For example, flags 8 against config.flags 12 gives 8 & 12 = 8 > 0, so it
     * returns true. Zero or negative flags return false before any load.
     */
    public static boolean hasFlag(long flags) {
        if (flags <= 0) {
            return false;
        }
        if (config == null) {
            loadConfig();
        }
        if (config == null) {
            return false;
        }
        return (flags & config.flags) > 0;
    }


    /**
     * Returns 0 when no configuration entry matches this device.
     */
    public static long getFlags() {
        if (config == null) {
            loadConfig();
        }
        return config == null ? 0 : config.flags;
    }

    /**
     * This requires exact equality, unlike hasFlag. For example, flags 8 against config.flags 12
     * returns false here, although hasFlag(8) returns true.
     */
    private static boolean matchesFlags(long flags) {
        if (flags <= 0) {
            return false;
        }
        if (config == null) {
            loadConfig();
        }
        return config != null && config.flags == flags;
    }

    /**
     * Returns the array held by the shared config itself, so a caller that writes into it changes
     * what buildLaunchIntent iterates.
     */
    public static String[] getPackages() {
        if (config == null) {
            loadConfig();
        }
        return config == null ? null : config.packages;
    }

    /**
     * The recheck inside the lock stops a thread that waited on the lock from parsing again after
     * another thread already set config. When nothing matches, config stays null and each later
     * getter call repeats the whole parse.
     */
    private static void loadConfig() {
        synchronized (DeepLinkUtil.class) {
            if (config != null) {
                return;
            }
            ConfigCache configCache = PluginManager.getInstance().getStatistics();
            String json = configCache.getStringOrNull(decrypt_string.decrypt(new int[]{11828, 71, 89, 82, 71}));
            // When the cache has no value, a built-in Base64 text is decoded with flag 0
            // (Base64.DEFAULT) and turned into the default JSON using CharsetConstants.charset.
            if (TextUtils.isEmpty(json)) {
                byte[] data = Base64.decode(decrypt_string.decrypt(new int[]{44542, 169, 205, 141, 151, 156, 173, 183, 200, 179,
                        173, 137, 151, 156, 151, 183, 200, 183, 149, 150, 168, 175, 168, 154, 184, 173, 173,
                        183, 141, 183, 144, 191, 151, 177, 151, 180, 148, 156, 204, 206, 139, 159, 182, 168,
                        150, 154, 204, 168, 142, 178, 147, 184, 137, 157, 185, 207, 150, 157, 147, 138, 146,
                        154, 189, 180, 199, 178, 182, 141, 151, 156, 173, 183, 200, 179, 151, 137, 151, 156,
                        151, 183, 200, 183, 146, 150, 180, 175, 171, 199, 176, 173, 173, 183, 141, 183, 144,
                        191, 151, 177, 151, 180, 148, 156, 204, 206, 139, 155, 185, 146, 150, 156, 204, 207,
                        142, 178, 147, 207, 150, 157, 147, 138, 146, 154, 189, 180, 199, 178, 182, 141, 151,
                        156, 173, 183, 200, 176, 189, 137, 151, 156, 151, 183, 200, 183, 149, 199, 175, 171,
                        187, 198, 151, 178, 189, 180, 137, 183, 148, 145, 151, 167, 204, 199, 138, 178, 147,
                        199, 137, 157, 185, 198, 139, 156, 169, 184, 135, 159, 204, 168, 206, 178, 185, 176,
                        136, 156, 173, 203, 145, 164, 166, 146, 206, 167, 166, 191, 139, 156, 169, 184, 135,
                        159, 204, 168, 206, 183, 144, 206, 141, 155, 135, 180, 138, 183, 148, 145, 202, 178,
                        189, 180, 139, 183, 148, 145, 151, 168, 149, 146, 169, 170, 135, 183, 141, 183, 144,
                        191, 151, 177, 151, 180, 148, 156, 204, 206, 139, 167, 147, 180, 140, 178, 147, 184,
                        137, 157, 182, 176, 206, 156, 205, 180, 146, 183, 144, 206, 141, 155, 135, 180, 138,
                        183, 148, 145, 134, 176, 151, 137, 151, 156, 151, 183, 200, 183, 149, 150, 174, 170,
                        149, 199, 173, 183, 151, 137, 151, 157, 189, 183, 200, 183, 147, 176, 136, 156, 173,
                        203, 145, 154, 169, 184, 205, 164, 169, 149, 139, 167, 166, 188, 137, 156, 169, 184,
                        135, 159, 204, 168, 206, 183, 144, 206, 141, 155, 135, 180, 138, 183, 148, 145, 132,
                        179, 151, 137, 151, 156, 151, 183, 200, 183, 146, 176, 188, 170, 168, 176, 168, 170,
                        149, 157, 151, 178, 189, 180, 137, 183, 148, 145, 151, 167, 204, 199, 138, 178, 144,
                        176, 146, 167, 135, 203, 150, 156, 147, 172, 135, 156, 204, 146, 149, 178, 147, 184,
                        137, 157, 189, 203, 132, 167, 169, 207, 132, 154, 169, 203, 144, 167, 166, 188, 137,
                        157, 135, 183, 141, 183, 144, 171, 151, 177, 151, 180, 132, 167, 169, 207, 132, 154,
                        169, 203, 144, 167, 166, 188, 137, 157, 132, 145, 136, 178, 207, 188, 135, 156, 204,
                        172, 207, 167, 205, 172, 187, 164, 166, 172, 150, 159, 169, 137, 136, 180, 166, 179,
                        151, 152, 173, 134, 201, 183, 147, 206, 151, 177, 148, 167, 206, 178, 189, 180, 139,
                        183, 148, 145, 151, 170, 171, 168, 180, 169, 146, 171, 151, 178, 189, 180, 137, 183,
                        148, 145, 151, 167, 204, 199, 138, 178, 147, 207, 146, 159, 166, 142, 207, 178, 147,
                        207, 132, 154, 185, 199, 135, 164, 173, 180, 199, 178, 182, 141, 151, 156, 173, 183,
                        200, 179, 170, 183, 202, 178, 189, 180, 139, 183, 148, 145, 151, 169, 146, 172, 184,
                        183, 151, 137, 151, 157, 189, 183, 200, 183, 144, 142, 206, 164, 173, 203, 148, 156,
                        204, 206, 139, 156, 169, 184, 135, 159, 204, 168, 206, 183, 144, 206, 141, 155, 135,
                        180, 138, 183, 148, 145, 135, 176, 170, 167, 141, 183, 147, 202, 151, 177, 151, 180,
                        173, 172, 171, 172, 176, 173, 173, 183, 141, 183, 144, 191, 151, 177, 151, 180, 148,
                        156, 204, 206, 139, 155, 185, 146, 150, 156, 204, 207, 142, 178, 147, 207, 150, 157,
                        147, 138, 146, 154, 189, 180, 199, 178, 182, 141, 151, 156, 173, 183, 200, 176, 170,
                        187, 135, 178, 189, 180, 139, 183, 148, 145, 151, 170, 146, 168, 189, 173, 171, 187,
                        151, 178, 189, 180, 137, 183, 148, 145, 151, 167, 204, 199, 138, 178, 147, 203, 207,
                        167, 147, 146, 150, 178, 147, 203, 146, 156, 205, 176, 206, 156, 205, 180, 146, 183,
                        144, 206, 141, 155, 135, 180, 138, 183, 148, 145, 134, 179, 186, 183, 206, 178, 189,
                        180, 139, 183, 148, 145, 151, 171, 149, 168, 188, 170, 187, 207, 184, 183, 151, 137,
                        151, 157, 189, 183, 200, 183, 147, 176, 136, 156, 173, 203, 136, 157, 182, 188, 136,
                        178, 147, 207, 150, 157, 147, 138, 146, 154, 189, 134, 148, 156, 204, 206, 139, 159,
                        185, 168, 203, 154, 185, 184, 137, 178, 147, 207, 150, 157, 147, 138, 146, 154, 189,
                        180, 199, 178, 182, 141, 151, 156, 173, 183, 200, 179, 148, 191, 206, 177, 189, 137,
                        151, 156, 151, 183, 200, 183, 149, 199, 177, 172, 168, 188, 179, 168, 168, 179, 151,
                        178, 189, 180, 137, 183, 148, 145, 151, 167, 204, 199, 138, 178, 147, 199, 137, 157,
                        185, 198, 139, 156, 169, 184, 135, 159, 204, 168, 206, 178, 185, 176, 136, 156, 173,
                        203, 145, 164, 166, 146, 206, 167, 166, 191, 139, 156, 169, 184, 135, 159, 204, 168,
                        206, 183, 144, 206, 141, 155, 135, 180, 138, 183, 148, 145, 206, 179, 186, 149, 204,
                        178, 189, 180, 139, 183, 148, 145, 151, 179, 132, 167, 137, 183, 151, 137, 151, 157,
                        189, 183, 200, 183, 147, 176, 136, 156, 173, 203, 134, 159, 169, 150, 136, 156, 135,
                        203, 150, 157, 182, 188, 132, 154, 185, 199, 135, 164, 173, 134, 148, 156, 204, 206,
                        139, 156, 169, 184, 135, 159, 204, 168, 206, 178, 147, 176, 145, 164, 169, 203, 202,
                        159, 169, 184, 139, 164, 135, 180, 199, 166, 175, 195, 195}), 0);
                if (data != null) {
                    json = new String(data, CharsetConstants.charset);
                }
            }
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0, len = array.length(); i < len; i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Array elements that are not JSON objects are skipped.
                    if (object != null) {
                        Config current = new Config();
                        current.manufacturers = object.optString(decrypt_string.decrypt(new int[]{15194, 52}));
                        String packagesStr = object.optString(decrypt_string.decrypt(new int[]{20798, 78}));
                        // A missing key makes optString return an empty string, which splits into
                        // a single empty element. The isEmpty check in buildLaunchIntent then
                        // skips that element.
                        if (packagesStr != null) {
                            current.packages = packagesStr.split(decrypt_string.decrypt(new int[]{21677, 129}));
                        }
                        // When the format key is absent, a built-in URL format is used.
                        current.urlFormat = object.optString(decrypt_string.decrypt(new int[]{44476, 201}), decrypt_string.decrypt(new int[]{59541, 248, 244, 231, 254, 240, 225, 175,
                                186, 186, 241, 240, 225, 244, 252, 249, 230, 170, 252, 241, 168, 176,
                                230}));
                        // optLong yields 0 for a missing key, which makes hasFlag and matchesFlags
                        // return false for that entry.
                        current.flags = object.optLong(decrypt_string.decrypt(new int[]{17078, 219}));
                        // The manufacturer list is split and compared case-insensitively with
                        // Build.MANUFACTURER. The first matching entry in array order becomes
                        // config and ends the load, and later entries are never read.
                        if (!TextUtils.isEmpty(current.manufacturers)) {
                            String[] manufacturers = current.manufacturers.split(decrypt_string.decrypt(new int[]{23360, 108}));
                            if (manufacturers.length > 0) {
                                for (String m : manufacturers) {
                                    if (!TextUtils.isEmpty(m) && m.equalsIgnoreCase(Build.MANUFACTURER)) {
                                        config = current;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, leaving config null so the next getter call
                // retries.
                Logger2.logMessage(TAG, e.getMessage());
            }
        }
    }


    /**
     * True only when config.flags is exactly 8, not when bit 8 is one of several set bits.
     */
    public static boolean isSupported() {
        return matchesFlags(8);
    }

    /**
     * Holds one parsed array entry. loadConfig fills all fields before publishing the object to
     * the shared field, and nothing shown modifies it afterwards.
     */
    private static class Config {
        public String manufacturers;
        public long flags;
        public String[] packages;
        public String urlFormat;
    }
}
