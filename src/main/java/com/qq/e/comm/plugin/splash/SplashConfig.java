/*
 * Reads the splash-ad settings, mostly from the plugin statistics config through
 * `PluginManager.getInstance().getStatistics()` and some from per-position `ConfigCache` entries.
 * Each getter falls back to a default when a value is unset, and a few also replace values that
 * fall outside a range. Most getters take a position id, so each ad slot can have its own setting.
 * The static `loadMode` and `cachedTimeout` are shared state: `setLoadMode` writes `loadMode`, and
 * `getIntervalTimeout` reads it, so a load mode only counts for calls made after it is set.
 * `reportAdExposure` and `reportOverdue` write values back instead of reading.
 */
package com.qq.e.comm.plugin.splash;

import org.json.JSONObject;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdData;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.cache6.NumberResolver;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.util.GDTLogger;

public class SplashConfig {

    /**
     * Splash ad-type id as text, passed as the namespace argument to every `ConfigCache` per-key
     * lookup and write in this class.
     */
    private static final String sdkId = String.valueOf(AdType.SPLASH.getId());

    /**
     * Chooses one of four keys from the two flags and reads a stored whole percentage. A positive
     * value becomes a fraction, so 90 gives 0.9. Otherwise the default is 0.95 when `high` is set
     * (whatever `medium` is), 0.85 for `medium` alone, and 0.75 for neither.
     */
    static double getThreshold(boolean high, boolean medium) {
        String key;
        if (medium) {
            key = high ? decrypt_string.decrypt(new int[]{6240, 3, 8, 18, 6, 6, 19, 12}) : decrypt_string.decrypt(new int[]{36956, 63, 52, 46, 48});
        } else {
            key = high ? decrypt_string.decrypt(new int[]{25703, 4, 15, 21, 1, 1, 20}) : decrypt_string.decrypt(new int[]{63894, 245, 254, 228});
        }
        int percent = PluginManager.getInstance().getStatistics().getInt(key, 0);
        // A stored zero or negative percentage counts as unset and falls through to the defaults.
        if (percent > 0) {
            double d = percent;
            Double.isNaN(d);
            Double.isNaN(d);
            return d / 100.0d;
        } else if (high) {
            return 0.95d;
        } else {
            return medium ? 0.85d : 0.75d;
        }
    }

    /**
     * Lower clamp used by `setLoadMode`. It is only refilled while it is zero or less, so the
     * first valid value read is reused on later calls.
     */
    private static int cachedTimeout;
    /**
     * Raw mode last passed to `setLoadMode`, kept even when that method clamps or ignores it.
     * `getIntervalTimeout` only checks whether it is non-zero.
     */
    static int loadMode;

    /**
     * Null or cached ads get level 0. Otherwise the per-position level defaults to 3, and any
     * stored value outside 0..4 is also replaced by 3; for example, a stored 7 returns 3.
     */
    public static int getSplashLevel(AdData adData) {
        if (adData != null && !adData.isCachedAd()) {
            com.qq.e.comm.plugin.cache.ConfigCache statistics = PluginManager.getInstance().getStatistics();
            String posId = adData.getPosId();
            int level = statistics.getInt(
                    decrypt_string.decrypt(new int[]{785, 98, 97, 125, 112, 98, 121, 66, 122, 120, 97, 65, 126, 98}), posId,
                    3);
            if (level >= 0 && level <= 4) {
                return level;
            }
            return 3;
        }
        return 0;
    }

    /**
     * The `ConfigCache` value is in seconds, so a result of 8 returns 8000 ms. A result of exactly
     * 5 is indistinguishable from the default, so it falls back to the statistics value, which is
     * already in milliseconds and defaults to 5000.
     */
    public static int getLoadTimeout(AdRecord adRecord) {
        String posId = adRecord.getPosId();
        int intFromSource = ConfigCache.getIntFromSource(
                decrypt_string.decrypt(new int[]{9303, 36, 39, 59, 8, 50, 47, 39, 35, 62, 58, 50, 8, 50, 47, 39}), posId, 5,
                adRecord.getAdDataModel());
        if (intFromSource != 5) {
            return intFromSource * 1000;
        }
        return PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(
                        new int[]{42133, 230, 229, 249, 202, 240, 237, 229, 225, 252, 248, 240}), posId, 5 * 1000);
    }

    /**
     * Expiry in seconds per position; 7200 is two hours when unset.
     */
    static int getExpireSeconds(String posId) {
        return PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{24779, 187, 162, 184}), posId, 7200);
    }

    /**
     * Expects a string of the form `mask<separator>interval`. If the string is empty, a number
     * fails to parse, or the second part is missing, the exception is logged and `interval` stays
     * -1, so the statistics fallback (default 3000) is used.
     */
    static int getIntervalTimeout(boolean preloaded, String posId) {
        String stringForKey = ConfigCache.getStringForKey(
                decrypt_string.decrypt(new int[]{8170, 153, 133, 140, 158, 137}), sdkId, posId,
                decrypt_string.decrypt(new int[]{50866}));
        int interval = -1;
        int mask = -1;
        if (!TextUtils.isEmpty(stringForKey)) {
            String separator = decrypt_string.decrypt(new int[]{26009, 181});
            try {
                String[] split = stringForKey.split(separator);
                mask = Integer.parseInt(split[0]);
                interval = Integer.parseInt(split[1]);
            } catch (Exception e) {
                Logger2.logException(e.getMessage(), e);
            }
        }
        // bit 1: preloaded, bit 2: load mode set; a bit present in the mask disables the configured interval
        if (interval > 0 && mask >= 0 && (((preloaded ? 1 : 0) + (loadMode != 0 ? 2 : 0)) & mask) == 0) {
            return interval;
        }
        return PluginManager.getInstance().getStatistics().getInt(
                decrypt_string.decrypt(
                        new int[]{5206, 37, 38, 58, 9, 58, 34, 63, 59, 51}),
                posId, 3000);
    }

    /**
     * A non-positive mode is only logged; nothing is stored. A positive mode is clamped into
     * [`cachedTimeout`, 5000] before it is stored. With `cachedTimeout` 1500: 800 logs a warning
     * and stores 1500, 9000 stores 5000, and 3000 is stored as is.
     */
    static void setLoadMode(int mode) {
        loadMode = mode;
        if (mode <= 0) {
            Logger2.logArgs(decrypt_string.decrypt(
                    new int[]{20602, 69498, 68661, 122367, 79244, 79244, 115973, 69000, 121796, 73280, 118434, 121822, 65606}),
                    new Object[0]);
            return;
        }
        com.qq.e.comm.plugin.cache.ConfigCache statistics = PluginManager.getInstance().getStatistics();
        if (cachedTimeout <= 0) {
            int timeout = statistics.getInt(decrypt_string.decrypt(new int[]{61467, 104, 107, 119, 68, 119, 111, 114, 118, 126, 68, 118, 114, 117}), 1500);
            // A configured floor above 5000 or at most 0 is replaced by 1500, so the floor never
            // exceeds the 5000 ceiling applied below.
            if (timeout > 5000 || timeout <= 0) {
                timeout = 1500;
            }
            cachedTimeout = timeout;
        }
        int minTimeout = cachedTimeout;
        String prefix = decrypt_string.decrypt(new int[]{10852, 95588, 95787, 108513, 85906, 85906, 114459, 96690, 96856, 108903, 97424, 91230, 63});
        if (mode < minTimeout) {
            GDTLogger.w(prefix + cachedTimeout + decrypt_string.decrypt(
                    new int[]{26166, 26, 22, 3, 6, 6, 6, 107, 104762, 80836, 80432, 125875, 66496, 66496, 127817, 126344, 75788})
                    + cachedTimeout + decrypt_string.decrypt(new int[]{33788, 145, 143, 111614}), null);
            mode = minTimeout;
        } else if (mode > 5 * 1000) {
            GDTLogger.w(prefix + cachedTimeout + decrypt_string.decrypt(
                    new int[]{11926, 186, 182, 163, 166, 166, 166, 203, 119194, 95076, 94864, 107283, 84832, 84832, 113641, 107816, 90284,
                            163, 166, 166, 166, 251, 229, 73364}), null);
            mode = 5000;
        }
        statistics.put(
                decrypt_string.decrypt(new int[]{17206, 69, 70, 90, 105, 90, 66, 95, 91, 83}),
                Integer.valueOf(mode));
    }

    /**
     * Unset means enabled, because the default is 1.
     */
    public static boolean isPreloadEnabled() {
        return PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{54578, 65, 81, 65, 92, 70}), 1) == 1;
    }

    /**
     * A null config is not valid; otherwise the config's SDK version must equal the splash type
     * id.
     */
    public static boolean isValidAd(AdRequestConfig adRequestConfig) {
        return adRequestConfig != null && adRequestConfig.getSdkVersion() == AdType.SPLASH.getId();
    }

    /**
     * Per-position retry count from `ConfigCache` with no callback, defaulting to 0.
     */
    static int getAdRetryCount(String posId) {
        return ConfigCache.getIntForKeyWithCallback(
                decrypt_string.decrypt(new int[]{16453, 54, 53, 54, 38}), sdkId, posId, 0, null);
    }

    /**
     * Only an exact 1 enables this; unset is off.
     */
    static boolean isSkipEnabled() {
        return PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{43816, 91, 88, 68, 73, 91, 64, 100, 71, 73, 76, 77, 76, 109, 70, 89, 93, 77, 93,
                                77, 96, 77, 73, 76}),
                        0) == 1;
    }

    /**
     * True only for a non-null, non-cached ad whose position has a non-zero cache status from
     * `getCacheStatus`.
     */
    public static boolean isAvailableAd(AdData adData) {
        return (adData == null || adData.isCachedAd() || getCacheStatus(adData.getPosId()) == 0) ? false : true;
    }

    /**
     * The record, its data model and the model's `data` must all be non-null before the
     * per-position flag is read; the flag counts only when it is exactly 1.
     */
    public static boolean isReportEnabled(AdRecord adRecord) {
        return adRecord != null && adRecord.getAdDataModel() != null && adRecord.getAdDataModel().data != null
                && PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{28127, 172, 172, 178, 182}),
                        adRecord.getPosId(), 0) == 1;
    }

    static int getCacheStatus(String posId) {
        return PluginManager.getInstance().getStatistics().getInt(
                decrypt_string.decrypt(
                        new int[]{14223, 252, 255, 227, 238, 252, 231, 220, 228, 230, 255, 220, 231, 224, 248, 203, 234, 227, 238,
                                246}),
                posId, 0);
    }

    /**
     * A null record is ignored. `reportOverdue` runs first, then the editor resets three
     * per-record integers to 0 and one string to a fixed value, and `apply` commits all four
     * together.
     */
    static void reportAdExposure(AdRecord adRecord) {
        if (adRecord == null) {
            return;
        }
        reportOverdue(adRecord);
        ConfigCache.newEditor()
                .putIntForKey(adRecord, sdkId,
                        decrypt_string.decrypt(new int[]{51634, 193, 194, 193, 209}), 0)
                .putIntForKey(adRecord, sdkId,
                        decrypt_string.decrypt(new int[]{2979, 208, 207, 197, 214, 211}),
                        0)
                .putString(adRecord, sdkId,
                        decrypt_string.decrypt(new int[]{52482, 113, 109, 100, 118, 97}),
                        decrypt_string.decrypt(new int[]{39158}))
                .putIntForKey(adRecord, sdkId,
                        decrypt_string.decrypt(new int[]{22898, 1, 1, 25, 2, 26, 23}), 0)
                .apply();
    }

    /**
     * Returns true when the value is -1, which is also the default, so an unset value counts as
     * disabled.
     */
    public static boolean isPrefetchDisabled() {
        return PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{34532, 151, 143, 151, 138, 129, 128}), -1) == -1;
    }

    /**
     * The stored value defaults to 5, and values above 10000 are replaced by
     * `SplashLimits.getLimit()`. Results of -1 or less collapse to -1; anything else is multiplied
     * by 100, so 5 becomes 500.
     */
    static int getCacheLimit(String posId) {
        int i = PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{61361, 194, 193, 221, 238, 221, 193, 197, 216, 220, 212}), posId, 5);
        if (i > 10000) {
            i = SplashLimits.getLimit();
        }
        return i <= -1 ? -1 : i * 100;
    }

    /**
     * When the stored per-position value exceeds 10000, it is resolved through `NumberResolver`
     * against the record's data model (default 5), and the result goes to `SplashLimits`, the same
     * store `getCacheLimit` reads for large values.
     */
    static void reportOverdue(AdRecord adRecord) {
        com.qq.e.comm.plugin.cache.ConfigCache statistics = PluginManager.getInstance().getStatistics();
        String posId = adRecord.getPosId();
        int i = statistics.getInt(
                decrypt_string.decrypt(new int[]{19527, 52, 55, 43, 24, 43, 55, 51, 46, 42, 34}), posId, 5);
        if (i > 10000) {
            SplashLimits.setLimit(NumberResolver.getInstance().getInt(adRecord.getAdDataModel(), String.valueOf(i), 5));
        }
    }

    /** Extra fields for the splash request body: none is configured anywhere in the project. */
    static JSONObject getExtraParams() {
        return null;
    }

    /**
     * Defaults to enabled. `SplashMaterialLoader.isFileValid` checks it before comparing a cached
     * video's MD5 digest.
     */
    static boolean isSplashCacheEnabled() {
        return PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{3256, 203, 200, 212, 217, 203, 208, 238, 209, 220, 221, 215, 245, 220, 141, 251, 208, 221, 219, 211}), 1) == 1;
    }

    /**
     * Deep link is on only when the per-position `ConfigCache` value is exactly 1; the default is
     * 0.
     */
    public static boolean isDeepLinkEnabled(String posId) {
        return ConfigCache.getIntForKey(
                decrypt_string.decrypt(new int[]{53207, 164, 164, 188, 167, 191, 178}), sdkId, posId, 0)
                == 1;
    }

    /**
     * Self-render applies only when the per-position statistics value is exactly 1.
     */
    static boolean isSelfRender(String posId) {
        return PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{49784, 28, 29, 29, 8, 52, 17, 22, 19, 39, 27, 23, 22, 30, 17, 10, 21}),
                        posId, 0) == 1;
    }

    /**
     * Cache-first applies only when the per-position value read through the callback variant with
     * no callback is exactly 1.
     */
    static boolean isCacheFirst(String posId) {
        return ConfigCache.getIntForKeyWithCallback(
                decrypt_string.decrypt(new int[]{15044, 183, 168, 162, 177, 180}), sdkId, posId, 0, null) == 1;
    }
}
