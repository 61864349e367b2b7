/*
 * Builds an int bit mask for an ad request from device checks, stored statistics values and global
 * settings. buildBaseFlags sets the bits shared by both entry points. buildFlags adds bits that
 * depend on the request config (app id, SDK version, ad type). buildDefaultFlags uses a null app
 * id and sets its own bits without any config. The special id set and the digital flag are each
 * read once into static fields and reused by every later call.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.adformat.type.AdFormat;
import com.qq.e.comm.plugin.adformat.type.AdFormatResolver;
import com.qq.e.comm.plugin.chain.IntentHelper;
import com.qq.e.comm.plugin.feature.toggle.FeatureToggle;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.offlinecache.CacheHelper;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.splash.SplashConfig;

import java.util.HashSet;

public class PlayFlags {
    /**
     * Filled lazily, once, under the class lock. It is volatile so other threads see the set only
     * after it has been assigned.
     */
    private static volatile HashSet<Integer> specialPositionIds;
    /**
     * Keeps the first value read for any app id; later calls reuse it even when they pass a
     * different app id.
     */
    private static Integer cachedPreloadFlag;

    public static int buildFlags(AdRequestConfig config) {
        int flags = buildBaseFlags(config.getAppId());
        // Read with default 0, so the stored value must be exactly 1 to count.
        boolean isYb = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] { 18227,  65, 86, 68, 82, 65, 87, 118, 93, 87, 112, 82, 65, 87, 127, 82, 93, 87, 90, 93, 84, 99, 82, 84, 86, 127, 82, 93, 87, 64, 80, 82, 67, 86 } ), 0)
                == 1;
        // Bit 0 needs this stored value (default 1, so it is on when absent) and also either the
        // value above or network permission.
        if (PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] { 44381,  47, 56, 42, 60, 47, 57, 24, 51, 57, 30, 60, 47, 57, 17, 60, 51, 57, 52, 51, 58, 13, 60, 58, 56 } ), 1) == 1) {
            if (isYb || PluginManager.getInstance().getNetworkHelper().checkPermission()) {
                flags |= 1;
            }
        }

        // The SDK version from the config is the value matched against the special id set.
        if (isInSpecialPositionSet(config.getSdkVersion())) {
            flags |= 1 << 6;
        }

        if (SplashConfig.isValidAd(config) && isUserDataSet()) {
            flags |= 1 << 11;
        }

        if (checkPlayable(config)) {
            flags |= 1 << 27;
        }

        recordFlags(flags);
        return flags;
    }

    private static void recordFlags(int flags) {
    }

    private static int buildBaseFlags(String appId) {
        // 54956 is 22188 with bit 15 also set, so the cache check only toggles that one bit.
        int flags = 22188;
        if (CacheHelper.isAllowed(true)) {
            flags = 54956;
        }

        if (IntentHelper.canOpenDeepLink(PluginManager.getInstance().getAppContext())) {
            flags |= 1 << 16;
        }

        // Bits 17, 19, 21, 23 and 24 are set on every call.
        flags |= 1 << 17;
        flags |= 1 << 19;
        flags |= 1 << 21;
        if (isDigitalFlagSet(appId)) {
            flags |= 1 << 22;
        }

        if (isAlwaysEnabled()) {
            flags |= 1 << 23;
        }

        flags |= 1 << 24;
        if (isPreloadEnabled(appId)) {
            flags |= 1 << 25;
        }

        // isNotCached is true when the stored value is 0, which is also its default, so bit 26 is
        // set only for a non-zero value.
        if (!isNotCached(appId)) {
            flags |= 1 << 26;
        }

        return flags;
    }

    private static boolean isAlwaysEnabled() {
        return true;
    }

    private static boolean isPreloadEnabled(String appId) {
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] { 11789,  126, 125, 125, 127, 105 } ), appId, 0) == 1;
    }

    public static int buildDefaultFlags() {
        // The null app id is passed on to the per-app lookups and to isDigitalFlagSet.
        int flags = buildBaseFlags((String)null);
        if (PluginManager.getInstance().getNetworkHelper().checkPermission()) {
            flags |= 1;
        }
        // Unlike buildFlags, bit 6 is set unconditionally here and bit 0 needs only network
        // permission.
        flags |= 1 << 6;
        if (isUserDataSet()) {
            flags |= 1 << 11;
        }

        recordFlags(flags);
        return flags;
    }

    private static boolean checkPlayable(AdRequestConfig config) {
        AdType loader = config.getAdType();
        // The lookup key combines a fixed prefix with the ad type, so each ad type has its own
        // stored switch per app id.
        String downloadType = ConfigCache.composeKey(decrypt_string.decrypt(new int[] { 58126,  125, 111, 120, 63 } ), loader);
        String appId = config.getAppId();
        AdFormat adType = AdFormatResolver.resolve(loader);
        // True only when the resolved format is SUPPORTED and the stored value is 1. For any other
        // format the stored value is not read.
        boolean isDownload = adType == AdFormat.SUPPORTED && PluginManager.getInstance().getStatistics().getInt(downloadType, appId, 0) == 1;
        Logger2.logMessage(decrypt_string.decrypt(new int[] { 13393, 2, 36, 33, 33, 62, 35, 37, 23, 52, 48, 37, 36, 35, 52 } ), decrypt_string.decrypt(new int[] { 63013,  76, 86, 118, 80, 85, 85, 74, 87, 81, 100, 83, 20, 5 } ) + isDownload);
        return isDownload;
    }

    private static boolean isUserDataSet() {
        String userData = (String)GlobalSetting.getExtraUserData().get(decrypt_string.decrypt(new int[] { 2154,  25, 2, 11, 1, 11, 8, 6, 15 } ));
        // A missing entry (null) counts as set, because equals on null returns false; only the one
        // fixed value counts as unset.
        return !decrypt_string.decrypt(new int[] { 63821 ,  125} ).equals(userData);
    }

    private static boolean isInSpecialPositionSet(int positionId) {
        if (specialPositionIds == null) {
            synchronized(PlayFlags.class) {
                if (specialPositionIds == null) {
                    HashSet<Integer> ids = new HashSet();

                    try {
                        // Reads a delimited list of ids from the statistics store, falling back to
                        // a built-in list when none is stored.
                        ConfigCache defaultValue = PluginManager.getInstance().getStatistics();
                        String key = decrypt_string.decrypt(new int[] { 55821,  126, 122, 110, 108, 121 } );
                        String fallback = decrypt_string.decrypt(new int[] { 31556,  125, 104, 118, 119, 104, 117, 118, 104, 118, 118, 104, 118, 114, 104, 117, 117, 104, 118, 112 } );
                        String config = defaultValue.getStringOrDefault(key, fallback);
                        String[] pids = config.split(decrypt_string.decrypt(new int[] { 32880,  92 } ));
                        String[] parts = pids;
                        int count = pids.length;

                        for(int index = 0; index < count; ++index) {
                            String pid = parts[index];
                            // A non-numeric entry throws and ends the loop, but ids parsed before
                            // it stay in the set.
                            ids.add(Integer.parseInt(pid));
                        }
                    } catch (Exception e) {
                        Logger2.logException(e.getMessage(), e);
                    }
                    // The set is assigned even after an exception, so a bad list is not read
                    // again; an empty result uses the fallback below.
                    specialPositionIds = ids;
                }
            }
        }

        // With an empty set, the check falls back to four fixed ad types.
        return !specialPositionIds.isEmpty() ? specialPositionIds.contains(positionId) : (positionId == AdType.PRIMARY_SPECIAL_TYPE.getId() || positionId == AdType.SECONDARY_SPECIAL_TYPE.getId() || positionId == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getId() || positionId == AdType.REWARDVIDEOAD.getId());
    }

    private static boolean isNotCached(String appId) {
        boolean notCached = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] { 40119,  214, 194, 196, 196 } ), appId, 0) == 0;
        return notCached;
    }

    private static boolean isDigitalFlagSet(String appId) {
        boolean set = false;
        // When the toggle is off, the result is false and nothing is cached, so a later call can
        // still read the stored value.
        if (!FeatureToggle.isEnabled()) {
            return false;
        } else {
            if (cachedPreloadFlag == null) {
                cachedPreloadFlag = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] { 36710,  21, 11, 2, 22, 7 } ), appId, 1);
            }

            set = cachedPreloadFlag == 1;
            return set;
        }
    }
}
