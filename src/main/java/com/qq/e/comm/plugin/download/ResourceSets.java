/*
 * Reads string settings from the statistics ConfigCache for an ad's placement and splits them on a
 * separator constant into sets. Three getters first try a key combined with the ad type and fall
 * back to the plain key. getExtraSet reads one fixed key, and getTypedSet picks its key from the
 * ad type. Empty or missing values yield an empty set.
 */
package com.qq.e.comm.plugin.download;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.request.AdType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ResourceSets {
    public static Set<String> getDefaultSet(AdRecord adRecord) {
        // adRecord must be non-null: unlike getTypedSet, this path calls getPosId on it directly.
        return getSetByKeyWithFallback(adRecord, decrypt_string.decrypt(new int[]{14562, 145, 137, 133, 134, 129, 128, 142}));
    }

    public static Set<String> getAltSet(AdRecord adRecord) {
        return getSetByKeyWithFallback(adRecord, decrypt_string.decrypt(new int[]{4868, 119, 111, 99, 96, 103, 102, 104, 105}));
    }

    public static Set<String> getExtraSet(AdRecord adRecord) {
        return getSetByKey(adRecord, decrypt_string.decrypt(new int[]{35875, 87, 70, 124, 65, 91, 68, 124, 78, 71, 124, 64, 64, 74, 71, 80}));
    }

    public static Set<String> getTypedSet(AdRecord adRecord) {
        if (adRecord == null) {
            // A null record returns an empty set without touching the config.
            return Collections.emptySet();
        } else {
            AdType adType = adRecord.getAdLoader();
            String key = resolveTypeKey(adType);
            return getSetByKey(adRecord, key);
        }
    }

    public static Set<String> getOtherSet(AdRecord adRecord) {
        return getSetByKeyWithFallback(adRecord, decrypt_string.decrypt(new int[]{22560, 83, 75, 71, 68, 67, 87, 76}));
    }

    private static Set<String> getSetByKey(AdRecord adRecord, String key) {
        // The empty result is the immutable Collections.emptySet(), while a non-empty result is a
        // fresh mutable HashSet. A caller may only add to a set that came back non-empty. Repeated
        // entries collapse into one element.
        Set<String> result = Collections.emptySet();
        String placementId = adRecord.getPosId();
        ConfigCache source = PluginManager.getInstance().getStatistics();
        String value = source.getStringFallback(key, placementId);
        if (!TextUtils.isEmpty(value)) {
            result = new HashSet<>(Arrays.asList(value.split(decrypt_string.decrypt(new int[]{48979, 127}))));
        }
        return result;
    }

    /**
     * The type-qualified key wins whenever it holds a non-empty value, and then the base key is
     * never read. Only an empty or missing qualified value falls through to the base key.
     */
    private static Set<String> getSetByKeyWithFallback(AdRecord adRecord, String baseKey) {
        Set<String> result = Collections.emptySet();
        String placementId = adRecord.getPosId();
        AdType adType = adRecord.getAdLoader();
        String namespacedKey = ConfigCache.composeKey(baseKey, adType);
        ConfigCache source = PluginManager.getInstance().getStatistics();
        String value = source.getStringFallback(namespacedKey, placementId);
        if (!TextUtils.isEmpty(value)) {
            result = new HashSet<>(Arrays.asList(value.split(decrypt_string.decrypt(new int[]{35104, 12}))));
            return result;
        } else {
            // 按类型的配置为空时，回退到基础配置
            value = source.getStringFallback(baseKey, placementId);
            if (!TextUtils.isEmpty(value)) {
                result = new HashSet<>(Arrays.asList(value.split(decrypt_string.decrypt(new int[]{35104, 12}))));
            }
            return result;
        }
    }

    /**
     * adType must be non-null. The first matching check decides the key, so a type that passes
     * several checks gets the earliest one. A type matching none gets a default constant.
     */
    private static String resolveTypeKey(AdType adType) {
        if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{16656, 100, 117, 79, 114, 104, 119, 79, 99, 96, 79, 115, 115, 121, 116, 99});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{3357, 105, 120, 66, 127, 101, 122, 66, 120, 101, 66, 126, 126, 116, 121, 110});
        } else if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{12545, 117, 100, 94, 99, 121, 102, 94, 104, 105, 94, 98, 98, 104, 101, 114});
        } else if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{65099, 63, 46, 20, 41, 51, 44, 20, 34, 45, 20, 40, 40, 34, 47, 56});
        } else if (adType.isNativeExpress()) {
            return decrypt_string.decrypt(new int[]{55824, 100, 117, 79, 114, 104, 119, 79, 114, 113, 79, 115, 115, 121, 116, 99});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{11397, 241, 224, 218, 231, 253, 226, 218, 247, 243, 218, 230, 230, 236, 225, 246});
        } else if (adType.isNativeUnified()) {
            return decrypt_string.decrypt(new int[]{16978, 38, 55, 13, 48, 42, 53, 13, 60, 39, 13, 49, 49, 59, 54, 33});
        }
            return decrypt_string.decrypt(new int[]{20117});
    }
}
