/*
 * Resolves integer, float, string and boolean tunables for ad handling from two stores: the
 * statistics object reached through PluginManager, and ConfigCache lookups scoped by an ad's
 * position id and data model. Most per-ad getters share one fallback chain. With no AdRecord they
 * read the statistics store. Otherwise they try a key chosen for the ad's AdType by one of the
 * getStateKey helpers, then a shared key, then a default from the ActionItem's JSON or a constant.
 * Two static fields carry shared state: a lazily filled flag read by isEnabled, and the time
 * recorded by markTimestamp that isWithinWindow compares against. findExposedView picks a
 * Component whose view passes ViewUtil exposure checks.
 */
package com.qq.e.comm.plugin.config4;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.TextUtil;
import com.qq.ads.comm.plugin.util.ViewUtil;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.gesture.ActionItem;

import java.util.Iterator;
import java.util.Set;

/**
 * Every member is static, so callers use the class directly and all of them see the same two
 * cached fields.
 */
public class ConfigHelper {

    /**
     * Holds -1 until isEnabled first reads the statistics store, and no other shown method writes
     * it. If the store itself yields -1, the sentinel stays in place and the lookup repeats on
     * every call.
     */
    private static int cachedFlag = -1;
    /**
     * Epoch milliseconds from the last markTimestamp call. It stays 0 until the first call, which
     * isWithinWindow relies on.
     */
    private static long lastTimestamp;

    /**
     * Uses -1 as the "not configured" marker that the getters below pass as their default, so any
     * value of 0 or more counts as set. For example, isSet(0) is true and isSet(-1) is false.
     */
    public static boolean isSet(int config) {
        return config > -1;
    }

    /**
     * Reads the statistics value once, with 1 as the default, and then answers from cachedFlag.
     */
    public static boolean isEnabled() {
        if (cachedFlag == -1) {
            cachedFlag = PluginManager.getInstance()
                    .getStatistics()
                    .getInt(decrypt_string.decrypt(new int[]{15794, 193, 208, 213, 199, 192}), 1);
        }
        // Only an exact 1 enables. A stored 0, 2 or any other value reads as disabled.
        return cachedFlag == 1;
    }

    /**
     * A null ad reads the global statistics value. Otherwise it calls the overload that also takes
     * the ad's position id. Both paths pass 500 as the default.
     */
    public static int getPosConfigValue(AdRecord ad) {
        String key = decrypt_string.decrypt(new int[]{12362, 57, 62, 41, 60, 35, 39});
        if (null == ad) {
            return PluginManager.getInstance().getStatistics().getInt(key, 500);
        }
        return PluginManager.getInstance().getStatistics().getInt(key, ad.getPosId(), 500);
    }

    /**
     * Passes -1 as the fallback to optInt, so a missing entry comes back as -1, is logged and is
     * returned unchanged. actionItem and its json must not be null.
     */
    public static int getActionIntValue(ActionItem actionItem) {
        int value = actionItem.json.optInt(decrypt_string.decrypt(new int[]{50553, 13, 13, 10}), -1);
        Logger2.logFormat(decrypt_string.decrypt(new int[]{59550, 249, 250, 234, 193, 234, 255, 249, 193, 237, 251, 240, 237, 241, 236}), decrypt_string.decrypt(new int[]{34855, 125514, 116263, 125514, 127755, 116395, 123654, 66037, 120449, 73263, 120859, 116568, 130319, 112695, 99, 116, 107, 121829, 126295, 120859, 29, 7, 2, 84, 112694}), new Object[]{Integer.valueOf(value)});
        return value;
    }

    /**
     * Converts a configured number of seconds to milliseconds. With an ad, the work is handed to
     * getDurationMillis for the ad's position id.
     */
    public static long getDelayMillis(AdRecord ad) {
        if (null == ad) {
            int seconds = PluginManager.getInstance().getStatistics()
                    .getInt(
                            decrypt_string.decrypt(new int[]{60309, 251, 224, 230, 248, 252}), 3);
            // Multiplying by 1000L widens to long before the product is formed, so large second
            // counts cannot overflow int. The default 3 becomes 3000.
            return seconds * 1000L;
        }
        return getDurationMillis(ad.getPosId());
    }

    /**
     * Reads seconds for the given position id with a default of 3 and returns milliseconds, so the
     * default gives 3000. A negative stored value yields negative milliseconds.
     */
    public static long getDurationMillis(String posId) {
        int seconds = PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{24080, 126, 101, 99,
                        125, 121}), posId, 3);
        return seconds * 1000L;
    }

    /**
     * Stores the ratio as a string and parses it with TextUtil.parseFloatOr, passing 0.0f as the
     * fallback value.
     */
    public static float getMinRatio() {
        String value = PluginManager.getInstance().getStatistics()
                .getStringOrDefault(decrypt_string.decrypt(new int[]{20782, 93, 90, 90, 71, 67, 75, 74, 113, 90}),
                        decrypt_string.decrypt(new int[]{44158, 78, 80, 76}));
        return TextUtil.parseFloatOr(value, 0.0f);
    }

    /**
     * Uses the same string-then-parse pattern as getMinRatio, with its own key, default string and
     * a 0.0f fallback.
     */
    public static float getAdRatio() {
        String value = PluginManager.getInstance().getStatistics()
                .getStringOrDefault(decrypt_string.decrypt(new int[]{55755, 184, 191, 191, 162, 166, 174, 175, 148, 184}),
                        decrypt_string.decrypt(new int[]{20509, 45, 51, 40}));
        return TextUtil.parseFloatOr(value, 0.0f);
    }

    /**
     * Three-step chain behind getRetryCount and getDefaultRetryCount: the per-ad-type key first,
     * then the shared key. A null ad goes straight to the statistics store with default 1.
     */
    private static int getCachedValue(AdRecord ad) {
        String key = decrypt_string.decrypt(new int[]{17058, 209, 209, 209, 214, 253, 195, 206, 206});
        if (null == ad) {
            return PluginManager.getInstance().getStatistics().getInt(key, 1);
        }
        // stateKey is null when the ad type matches none of the getStateKey5 predicates, and then
        // the per-type step is skipped.
        String stateKey = getStateKey5(ad.getAdLoader());
        if (null != stateKey) {
            // Passing -1 lets an absent per-type entry fall through. Because the test is value >
            // 0, a stored 0 also falls through to the shared key.
            int value = ConfigCache.getIntFromSource(stateKey, ad.getPosId(), -1, ad.getAdDataModel());
            if (value > 0) {
                Logger2.logFormat(decrypt_string.decrypt(new int[]{34302, 153, 154, 138, 161, 138, 159, 153, 161, 141, 155, 144, 141, 145, 140}),
                        decrypt_string.decrypt(new int[]{43220, 117907, 124628, 117907, 80147, 114915, 115701, 118180, 124843, 122364, 104644, 128950, 116949, 128980, 129447, 238, 244, 241, 167, 248, 244, 129256, 238, 244, 241, 167, 104645}), new Object[]{stateKey, Integer.valueOf(value)});
                return value;
            }
        }
        // The shared key is read with default 1, so this method returns 1 when neither key is
        // stored.
        return ConfigCache.getIntFromSource(key, ad.getPosId(), 1, ad.getAdDataModel());
    }

    /**
     * Same chain as getCachedValue, but with getStateKey7 and a default of 140. It feeds
     * getIntervalValue and getDefaultIntervalValue.
     */
    private static int getCountValue(AdRecord ad) {
        String key = decrypt_string.decrypt(new int[]{43388, 15, 15, 15, 35, 29, 16, 16});
        if (null == ad) {
            return PluginManager.getInstance().getStatistics().getInt(key, 140);
        }
        String stateKey = getStateKey7(ad.getAdLoader());
        if (null != stateKey) {
            // As in getCachedValue, only a positive per-type value wins. A value of 0 or less
            // moves on to the shared key.
            int value = ConfigCache.getIntFromSource(stateKey, ad.getPosId(), -1, ad.getAdDataModel());
            if (value > 0) {
                Logger2.logFormat(decrypt_string.decrypt(new int[]{22465, 166, 165, 181, 158, 181, 160, 166, 158, 178, 164, 175, 178, 174, 179}), decrypt_string.decrypt(new int[]{58462, 98329, 109150, 98329, 103467, 98577, 113400, 109345, 102774, 119886, 113468, 99423, 113502, 111917, 100, 126, 123, 45, 114, 126, 111714, 100, 126, 123, 45, 119887}), new Object[]{stateKey, Integer.valueOf(value)});
                return value;
            }
        }
        // The shared-key default 140 matches the constant that getDefaultIntervalValue falls back
        // to.
        return ConfigCache.getIntFromSource(key, ad.getPosId(), 140, ad.getAdDataModel());
    }

    /**
     * Same chain with getStateKey10 and a default of 45. It feeds getCountLimit.
     */
    private static int getIdleSeconds(AdRecord ad) {
        String key = decrypt_string.decrypt(new int[]{49868, 191, 167, 191, 184, 184, 147, 173, 160, 160});
        if (null == ad) {
            return PluginManager.getInstance().getStatistics().getInt(key, 45);
        }
        String stateKey = getStateKey10(ad.getAdLoader());
        if (null != stateKey) {
            int value = ConfigCache.getIntFromSource(stateKey, ad.getPosId(), -1, ad.getAdDataModel());
            if (value > 0) {
                Logger2.logFormat(decrypt_string.decrypt(new int[]{21895, 224, 227, 243, 216, 243, 230, 224, 216, 244, 226, 233, 244, 232, 245}), decrypt_string.decrypt(new int[]{13301, 86424, 97781, 86424, 113191, 93523, 108029, 91081, 97418, 83677, 66533, 93335, 87028, 93429, 90758, 207, 213, 208, 134, 217, 213, 91081, 207, 213, 208, 134, 66532}), new Object[]{stateKey, Integer.valueOf(value)});
                return value;
            }
        }
        // The fallback default 45 equals the JSON default that getCountLimit uses.
        return ConfigCache.getIntFromSource(key, ad.getPosId(), 45, ad.getAdDataModel());
    }

    /**
     * Same chain with getStateKey9, but the default is -1 at every step. With nothing stored it
     * returns -1, which sends getDelayValue on to its ActionItem default.
     */
    private static int getFlagValue(AdRecord ad) {
        String key = decrypt_string.decrypt(new int[]{46432, 19, 11, 19, 20, 13, 63, 1, 12, 12});
        if (null == ad) {
            return PluginManager.getInstance().getStatistics().getInt(key, -1);
        }
        String stateKey = getStateKey9(ad.getAdLoader());
        if (null != stateKey) {
            int value = ConfigCache.getIntFromSource(stateKey, ad.getPosId(), -1, ad.getAdDataModel());
            if (value > 0) {
                Logger2.logFormat(decrypt_string.decrypt(new int[]{9102, 233, 234, 250, 209, 250, 239, 233, 209, 253, 235, 224, 253, 225, 252}), decrypt_string.decrypt(new int[]{24436, 81177, 70004, 81177, 118808, 69084, 80589, 68453, 69643, 76380, 94052, 65558, 81781, 65652, 69127, 78, 84, 81, 7, 88, 84, 69448, 78, 84, 81, 7, 94053}), new Object[]{stateKey, Integer.valueOf(value)});
                return value;
            }
        }
        // A shared value of 0 or less is returned as is. The caller, not this method, decides what
        // non-positive means.
        return ConfigCache.getIntFromSource(key, ad.getPosId(), -1, ad.getAdDataModel());
    }

    /**
     * Has no per-ad-type step: it checks the statistics store for a null ad and one ConfigCache
     * key otherwise, with -1 as the default in both cases.
     */
    public static int getSizeValue(AdRecord ad) {
        String key = decrypt_string.decrypt(new int[]{57987, 240, 235, 226, 232, 230, 220, 238, 236, 231, 230, 220, 224, 236, 237, 247, 241, 236, 239});
        if (null == ad) {
            return PluginManager.getInstance().getStatistics().getInt(key, -1);
        }
        return ConfigCache.getIntFromSource(key, ad.getPosId(), -1, ad.getAdDataModel());
    }

    /**
     * A null ad returns -1 without any lookup. This method and isEnabledByConfig are the only
     * per-ad getters here that accept 0 as a real value.
     */
    public static int getAdTypeConfig(AdRecord ad) {
        if (null == ad) {
            return -1;
        }
        AdType adType = ad.getAdLoader();
        String key = decrypt_string.decrypt(new int[]{60223, 76, 84, 76, 75, 92, 73});
        // the key suffixed with the ad type takes precedence over the plain key
        int value = ConfigCache.getIntFromSource(key + decrypt_string.decrypt(new int[]{13128, 23}) + adType.getName(),
                ad.getPosId(), -1, ad.getAdDataModel());
        // A stored 0 counts as found here, while -1 means absent and triggers the plain-key read.
        if (value >= 0) {
            return value;
        }
        // Passes null where the other lookups pass ad.getAdDataModel(), so this fallback is not
        // tied to the ad's data model.
        return ConfigCache.getIntFromSource(key, ad.getPosId(), -1, null);
    }

    /**
     * Chain: a positive per-type value (getStateKey4), then a positive shared or global value,
     * then the ActionItem JSON. A null ad skips the per-type step but still reaches the JSON step,
     * so actionItem must not be null.
     */
    public static int getLimitValue(AdRecord ad, ActionItem actionItem) {
        String tag = decrypt_string.decrypt(new int[]{37702, 33, 34, 50, 25, 50, 39, 33, 25, 53, 35, 40, 53, 41, 52});
        String key = decrypt_string.decrypt(new int[]{43573, 70, 94, 80, 83, 80, 70});
        int value;
        if (null == ad) {
            value = PluginManager.getInstance().getStatistics().getInt(key, -1);
        } else {
            // stateKey is null for ad types outside the getStateKey4 branches, and then only the
            // shared key is consulted.
            String stateKey = getStateKey4(ad.getAdLoader());
            if (null != stateKey) {
                int stateValue = ConfigCache.getIntFromSource(stateKey, ad.getPosId(), -1, ad.getAdDataModel());
                if (stateValue > 0) {
                    Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{51233, 109670, 99873, 109670, 110369, 103470, 110039, 89438, 100190, 113929, 129073, 104259, 108576, 104225, 104786, 27, 1, 4, 82, 13, 1, 104477, 27, 1, 4, 82, 129072}), new Object[]{stateKey, Integer.valueOf(stateValue)});
                    return stateValue;
                }
            }
            value = ConfigCache.getIntFromSource(key, ad.getPosId(), -1, ad.getAdDataModel());
        }
        // Reached from both branches: a null ad brings the statistics value, any other ad the
        // shared ConfigCache value. A value of 0 or less drops to the JSON default.
        if (value > 0) {
            Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{63525, 105570, 112165, 105570, 106277, 107562, 105939, 93530, 112474, 101645, 116789, 104478, 108325, 108886, 31, 5, 0, 86, 9, 5, 108569, 31, 5, 0, 86, 116788}), new Object[]{key, Integer.valueOf(value)});
            return value;
        }
        // The JSON default is -1, so with nothing configured anywhere the method returns -1.
        int defaultValue = actionItem.json.optInt(decrypt_string.decrypt(new int[]{32790, 116, 120}), -1);
        Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{36065, 125094, 115425, 125094, 125921, 119022, 126944, 127500, 125207, 71957, 67392, 128886, 115614, 129481, 113905, 165, 178, 173, 122659, 125329, 122077, 126711, 122301, 119412, 122077, 219, 193, 196, 146, 113904}), new Object[]{Integer.valueOf(defaultValue)});
        return defaultValue;
    }

    /**
     * Same three-step structure as getLimitValue, with getStateKey3 and its own base key and JSON
     * field. With no stored or JSON value it returns -1.
     */
    public static int getOffsetValue(AdRecord ad, ActionItem actionItem) {
        String tag = decrypt_string.decrypt(new int[]{13181, 26, 25, 9, 34, 9, 28, 26, 34, 14, 24, 19, 14, 18, 15});
        String key = decrypt_string.decrypt(new int[]{59894, 133, 147, 132, 153, 151, 133});
        int value;
        if (null == ad) {
            value = PluginManager.getInstance().getStatistics().getInt(key, -1);
        } else {
            String stateKey = getStateKey3(ad.getAdLoader());
            if (null != stateKey) {
                int stateValue = ConfigCache.getIntFromSource(stateKey, ad.getPosId(), -1, ad.getAdDataModel());
                if (stateValue > 0) {
                    Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{44940, 117707, 123276, 117707, 116876, 128683, 117370, 80627, 123123, 121508, 106396, 127214, 118669, 127116, 130815, 182, 172, 169, 255, 160, 172, 130992, 182, 172, 169, 255, 106397}), new Object[]{stateKey, Integer.valueOf(stateValue)});
                    return stateValue;
                }
            }
            // Read only after the per-type value was missing or not positive. A positive result is
            // logged with the shared key's name before it is returned.
            value = ConfigCache.getIntFromSource(key, ad.getPosId(), -1, ad.getAdDataModel());
        }
        if (value > 0) {
            Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{23579, 79964, 70171, 79964, 80667, 66876, 80365, 117092, 70500, 76083, 93195, 80928, 66331, 68968, 33, 59, 62, 104, 55, 59, 68647, 33, 59, 62, 104, 93194}), new Object[]{key, Integer.valueOf(value)});
            return value;
        }
        // Falls back to -1 when the JSON lacks the field, so callers must treat -1 as "unset".
        int defaultValue = actionItem.json.optInt(decrypt_string.decrypt(new int[]{34815, 157, 135}), -1);
        Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{48587, 121228, 127947, 121228, 121547, 124140, 122570, 115494, 120893, 75839, 79466, 116316, 127668, 116963, 101851, 143, 152, 135, 126473, 121019, 126455, 122845, 126103, 123742, 126455, 241, 235, 238, 184, 101850}), new Object[]{Integer.valueOf(defaultValue)});
        return defaultValue;
    }

    /**
     * Returns getCountValue when it is positive. Because getCountValue already passes 140 as its
     * own defaults, the JSON read with default 140 is reached only when the lookups yield 0 or
     * less.
     */
    public static int getIntervalValue(AdRecord ad, ActionItem actionItem) {
        int countValue = getCountValue(ad);
        if (countValue > 0) {
            return countValue;
        }
        Object[] objArr = new Object[1];
        int value = actionItem.json.optInt(decrypt_string.decrypt(new int[]{60773, 7, 19}), 140);
        objArr[0] = Integer.valueOf(value);
        Logger2.logFormat(decrypt_string.decrypt(new int[]{10733, 138, 137, 153, 178, 153, 140, 138, 178, 158, 136, 131, 158, 130, 159}), decrypt_string.decrypt(new int[]{9468, 96099, 86499, 96234, 82107, 92924, 82107, 87177, 82355, 96858, 93059, 86484, 70892, 184, 175, 176, 96062, 82316, 95424, 83690, 95648, 96873, 95424, 198, 220, 217, 143, 70893}), objArr);
        return value;
    }

    /**
     * Same first step as getIntervalValue but needs no ActionItem, so it falls back to the
     * constant 140.
     */
    public static int getDefaultIntervalValue(AdRecord ad) {
        int countValue = getCountValue(ad);
        if (countValue > 0) {
            return countValue;
        }
        Logger2.logFormat(decrypt_string.decrypt(new int[]{581, 34, 33, 49, 26, 49, 36, 34, 26, 54, 32, 43, 54, 42, 55}), decrypt_string.decrypt(new int[]{31499, 129761, 70969, 72920, 73548, 79115, 73548, 68478, 73284, 75181, 78964, 69155, 84763, 76375, 75166, 76599, 49, 43, 46, 120, 84762}), new Object[]{Integer.valueOf(140)});
        return 140;
    }

    /**
     * Uses getCachedValue when it is positive, otherwise a JSON field with default 1. As with
     * getIntervalValue, the JSON step runs only when the lookups yield 0 or less, since their own
     * defaults are 1.
     */
    public static int getRetryCount(AdRecord ad, ActionItem actionItem) {
        int cachedValue = getCachedValue(ad);
        if (cachedValue > 0) {
            return cachedValue;
        }
        Object[] objArr = new Object[1];
        int value = actionItem.json.optInt(decrypt_string.decrypt(new int[]{28883, 177, 176}), 1);
        objArr[0] = Integer.valueOf(value);
        Logger2.logFormat(decrypt_string.decrypt(new int[]{30449, 150, 149, 133, 174, 133, 144, 150, 174, 130, 148, 159, 130, 158, 131}), decrypt_string.decrypt(new int[]{51180, 103539, 111347, 103674, 107435, 100844, 107435, 87595, 110555, 109773, 107164, 100499, 111300, 129020, 168, 191, 160, 103470, 107164, 104400, 108026, 104112, 104825, 104400, 214, 204, 201, 159, 129021}), objArr);
        return value;
    }

    /**
     * Same as getRetryCount without an ActionItem. It falls back to the constant 1 and logs it.
     */
    public static int getDefaultRetryCount(AdRecord ad) {
        int cachedValue = getCachedValue(ad);
        if (cachedValue > 0) {
            return cachedValue;
        }
        Logger2.logFormat(decrypt_string.decrypt(new int[]{55000, 191, 188, 172, 135, 172, 185, 191, 135, 171, 189, 182, 171, 183, 170}), decrypt_string.decrypt(new int[]{10202, 108080, 84456, 81929, 82845, 92634, 82845, 112157, 85997, 85243, 82602, 92325, 86770, 71626, 95878, 96591, 96230, 224, 250, 255, 169, 71627}), new Object[]{Integer.valueOf(1)});
        return 1;
    }

    /**
     * getFlagValue defaults to -1 at every step, so with nothing stored this is the usual path to
     * the JSON field, whose default is 60.
     */
    public static int getDelayValue(AdRecord ad, ActionItem actionItem) {
        int flagValue = getFlagValue(ad);
        if (flagValue > 0) {
            return flagValue;
        }
        Object[] objArr = new Object[1];
        int value = actionItem.json.optInt(decrypt_string.decrypt(new int[]{18114, 182, 175}), 60);
        objArr[0] = Integer.valueOf(value);
        Logger2.logFormat(decrypt_string.decrypt(new int[]{9702, 129, 130, 146, 185, 146, 135, 129, 185, 149, 131, 136, 149, 137, 148}), decrypt_string.decrypt(new int[]{17232, 74045, 68944, 74045, 117820, 70136, 75497, 71489, 68655, 79480, 95040, 20, 3, 28, 69778, 75296, 70508, 74054, 70156, 73157, 70508, 106, 112, 117, 35, 95041}), objArr);
        return value;
    }

    /**
     * Both branches build the key from the same int array and default to 50. The ad branch adds
     * the position id through the three-argument getInt.
     */
    public static int getPrefetchCount(AdRecord ad) {
        if (null == ad) {
            return PluginManager.getInstance().getStatistics().getInt(
                    decrypt_string.decrypt(new int[]{46214, 245, 242, 229, 240, 235, 244}), 50);
        }
        return PluginManager.getInstance().getStatistics().getInt(
                decrypt_string.decrypt(
                        new int[]{46214, 245, 242, 229, 240, 235, 244}),
                ad.getPosId(), 50);
    }

    /**
     * A positive getIdleSeconds wins. Otherwise the JSON field is read with default 45.
     * getIdleSeconds also defaults to 45, so the JSON step follows only from stored values of 0 or
     * less.
     */
    public static int getCountLimit(AdRecord ad, ActionItem actionItem) {
        int idleSeconds = getIdleSeconds(ad);
        if (idleSeconds > 0) {
            return idleSeconds;
        }
        Object[] objArr = new Object[1];
        int value = actionItem.json.optInt(decrypt_string.decrypt(new int[]{16392, 124, 124}), 45);
        objArr[0] = Integer.valueOf(value);
        Logger2.logFormat(decrypt_string.decrypt(new int[]{52636, 251, 248, 232, 195, 232, 253, 251, 195, 239, 249, 242, 239, 243, 238}), decrypt_string.decrypt(new int[]{42723, 115854, 125155, 115854, 77617, 129093, 78059, 128735, 125340, 119755, 104179, 167, 176, 175, 128289, 115603, 128735, 115957, 128959, 129142, 128735, 217, 195, 198, 144, 104178}), objArr);
        return value;
    }

    /**
     * ad must not be null, because getAdLoader is called on it without a check. The per-type value
     * is returned unfiltered, including 0 or negative values, and there is no shared-key fallback.
     * Ad types without a getStateKey8 key give -1.
     */
    public static int getConfigValue(AdRecord ad) {
        String stateKey = getStateKey8(ad.getAdLoader());
        if (null != stateKey) {
            return ConfigCache.getIntFromSource(stateKey, ad.getPosId(), -1, ad.getAdDataModel());
        }
        return -1;
    }

    /**
     * Same chain as getLimitValue, using getStateKey6, with a JSON default of 2. With nothing
     * configured it therefore returns 2 rather than -1.
     */
    public static int getConfigOrDefault(AdRecord ad, ActionItem actionItem) {
        String tag = decrypt_string.decrypt(new int[]{9764, 67, 64, 80, 123, 80, 69, 67, 123, 87, 65, 74, 87, 75, 86});
        String key = decrypt_string.decrypt(new int[]{57192, 27, 27, 28, 5, 27});
        int value;
        if (null == ad) {
            value = PluginManager.getInstance().getStatistics().getInt(key, -1);
        } else {
            String stateKey = getStateKey6(ad.getAdLoader());
            if (null != stateKey) {
                int stateValue = ConfigCache.getIntFromSource(stateKey, ad.getPosId(), -1, ad.getAdDataModel());
                if (stateValue > 0) {
                    Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{35982, 125129, 115342, 125129, 73033, 124089, 124847, 125438, 115697, 129446, 113822, 119788, 126095, 119694, 122365, 180, 174, 171, 253, 162, 174, 122034, 180, 174, 171, 253, 113823}), new Object[]{stateKey, Integer.valueOf(stateValue)});
                    return stateValue;
                }
            }
            // A shared value of 0 or less is ignored, and the JSON field decides the result.
            value = ConfigCache.getIntFromSource(key, ad.getPosId(), -1, ad.getAdDataModel());
        }
        if (value > 0) {
            Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{20307, 76564, 65875, 76564, 122516, 75620, 74866, 76323, 65580, 80507, 98115, 77672, 69715, 73248, 105, 115, 118, 32, 127, 115, 73583, 105, 115, 118, 32, 98114}), new Object[]{key, Integer.valueOf(value)});
            return value;
        }
        Object[] objArr = new Object[1];
        int defaultValue = actionItem.json.optInt(decrypt_string.decrypt(new int[]{40112, 210, 211}), 2);
        objArr[0] = Integer.valueOf(defaultValue);
        Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{33100, 124171, 118604, 124171, 69771, 125307, 125549, 123964, 118323, 128100, 110940, 8, 31, 0, 119438, 123964, 119152, 123738, 118800, 122841, 119152, 118, 108, 105, 63, 110941}), objArr);
        return defaultValue;
    }

    /**
     * Resolves a delimited list of integers through the per-type key, the shared key and then the
     * ActionItem JSON, comparing strings against "-1" instead of ints.
     */
    public static int[] getIntArrayConfig(AdRecord ad, ActionItem actionItem) {
        // The string "-1" is both the default passed to every lookup and the marker that a source
        // had nothing, so a stored "-1" is treated as absent.
        String emptyValue = String.valueOf(-1);
        String key = decrypt_string.decrypt(new int[]{64523, 120, 111, 106, 115, 109, 110});
        String value;
        if (null == ad) {
            value = PluginManager.getInstance().getStatistics().getStringOrDefault(key, emptyValue);
        } else {
            String stateKey = getStateKey2(ad.getAdLoader());
            // For ad types without a getStateKey2 key, the else branch sets value to the sentinel
            // so the shared key is tried next.
            if (emptyValue.equals(emptyValue) && null != stateKey) {
                value = ConfigCache.getString4(stateKey, ad.getPosId(), emptyValue, ad.getAdDataModel());
            } else {
                value = emptyValue;
            }
            if (emptyValue.equals(value)) {
                value = ConfigCache.getString4(key, ad.getPosId(), emptyValue, ad.getAdDataModel());
            }
        }
        // Reached for a null ad too, so actionItem must not be null. The JSON default is again the
        // sentinel.
        if (emptyValue.equals(value)) {
            value = actionItem.json.optString(decrypt_string.decrypt(new int[]{29123, 161, 167}), emptyValue);
        }
        // The TextUtils.isEmpty check keeps an empty stored string away from split and parseInt.
        if (!emptyValue.equals(value) && !TextUtils.isEmpty(value)) {
            // String.split takes a regular expression and drops trailing empty strings. A value
            // made only of separators therefore gives a zero-length array and falls to the {0}
            // result.
            String[] parts = value.split(decrypt_string.decrypt(new int[]{6484, 120}));
            if (null != parts && parts.length != 0) {
                int[] result = new int[parts.length];
                try {
                    for (int i = 0; i < parts.length; i++) {
                        // Integer.parseInt throws on any part that is not a plain integer,
                        // including an empty part between two adjacent separators. One bad part
                        // discards the whole list.
                        result[i] = Integer.parseInt(parts[i]);
                    }
                    return result;
                } catch (Exception ignored) {
                    // any unparsable part falls back to the default below
                }
            }
        }
        // The fallback is a one-element array holding 0, so the method never returns null or an
        // empty array.
        return new int[]{0};
    }

    /**
     * Boolean version of the chain. Unlike the int getters, it stops at any value of 0 or more, so
     * a stored 0 ends the search with false instead of falling through.
     */
    public static boolean isEnabledByConfig(AdRecord ad, ActionItem actionItem) {
        int value;
        String tag = decrypt_string.decrypt(new int[]{22585, 94, 93, 77, 102, 77, 88, 94, 102, 74, 92, 87, 74, 86, 75});
        String key = decrypt_string.decrypt(new int[]{55522, 145, 148, 131, 151, 133, 133});
        boolean enabled = false;
        if (null == ad) {
            value = PluginManager.getInstance().getStatistics().getInt(key, -1);
        } else {
            String stateKey = getStateKey1(ad.getAdLoader());
            if (null != stateKey) {
                int stateValue = ConfigCache.getIntFromSource(stateKey, ad.getPosId(), -1, ad.getAdDataModel());
                // The threshold is >= 0, so a per-type value of 0 or 2 returns false here and the
                // shared key is not read.
                if (stateValue >= 0) {
                    Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{59920, 101975, 107536, 101975, 90545, 102791, 101439, 114230, 111670, 87, 107887, 106296, 121344, 111986, 100881, 111888, 113507, 42, 48, 53, 99, 60, 48, 113196, 42, 48, 53, 99, 121345}), new Object[]{stateKey, Integer.valueOf(stateValue)});
                    // Only 1 maps to true. Any other non-negative value returns false.
                    if (stateValue == 1) {
                        enabled = true;
                    }
                    return enabled;
                }
            }
            value = ConfigCache.getIntFromSource(key, ad.getPosId(), -1, ad.getAdDataModel());
        }
        // Applies to the statistics value for a null ad and to the shared ConfigCache value
        // otherwise. Only a negative value, such as the -1 default, reaches the JSON step.
        if (value >= 0) {
            Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{30885, 72930, 79525, 72930, 127748, 66354, 73354, 76931, 75395, 226, 79834, 69005, 84149, 71838, 75685, 76246, 159, 133, 128, 214, 137, 133, 75929, 159, 133, 128, 214, 84148}), new Object[]{key, Integer.valueOf(value)});
            if (value == 1) {
                enabled = true;
            }
            return enabled;
        }
        Object[] objArr = new Object[1];
        // The JSON default is 1, so an ActionItem without the field makes the method return true
        // when nothing else is stored.
        int defaultValue = actionItem.json.optInt(decrypt_string.decrypt(new int[]{15855, 141, 136}), 1);
        objArr[0] = Integer.valueOf(defaultValue);
        Logger2.logFormat(tag, decrypt_string.decrypt(new int[]{32532, 72531, 78100, 72531, 71995, 76594, 74034, 83, 128181, 66691, 77931, 68156, 85764, 80, 71, 88, 77014, 72292, 77608, 72962, 77384, 74113, 77608, 46, 52, 49, 103, 85765}), objArr);
        if (defaultValue == 1) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Records wall-clock time for isWithinWindow. Calling it again restarts the window.
     */
    public static void markTimestamp() {
        lastTimestamp = System.currentTimeMillis();
    }

    /**
     * Returns true while fewer than windowMs milliseconds have passed since markTimestamp. If
     * markTimestamp was never called, lastTimestamp is 0, so the elapsed time is the whole epoch
     * in milliseconds and the result is false for any realistic windowMs. With windowMs of 0 or less, the result
     * is false unless the wall clock has moved backwards.
     */
    public static boolean isWithinWindow(long windowMs) {
        if (System.currentTimeMillis() - lastTimestamp >= windowMs) {
            return false;
        }
        // The log is written only on the path that returns true.
        Logger2.logMessage(decrypt_string.decrypt(new int[]{8124, 219, 216, 200, 227, 200, 221, 219, 227, 207, 217, 210, 207, 211, 206}), decrypt_string.decrypt(new int[]{60771, 100644, 107363, 100644, 76, 102158, 107363, 102158, 90788, 107501, 95730, 103202}));
        return true;
    }

    /**
     * set must not be null. Components are checked in the set's iteration order and the first one
     * passing checkExposure is returned, so with several passing components the choice depends on
     * the Set implementation. An empty set or no passing component gives null.
     */
    public static Component findExposedView(Set<Component> set, int exposedPercent, int visiblePercent) {
        Iterator<Component> it = set.iterator();
        while (it.hasNext()) {
            Component next = it.next();
            if (checkExposure(next, exposedPercent, visiblePercent)) {
                return next;
            }
        }
        return null;
    }

    /**
     * A component passes only if it has a view that ViewUtil.isExposed accepts for exposedPercent. When visiblePercent is
     * positive, the first element of the pair from ViewUtil.checkVisible(view, visiblePercent) must also be false. A null
     * component or a null view fails.
     */
    private static boolean checkExposure(Component component, int exposedPercent, int visiblePercent) {
        if (null == component) {
            return false;
        }
        View view = component.getView();
        if (null == view || !ViewUtil.isExposed(view.getContext(), view, exposedPercent, true)) {
            return false;
        }
        // A visiblePercent of 0 or less skips the second check entirely.
        if (visiblePercent <= 0) {
            return true;
        }
        // The third argument is fixed at -1. The pair is raw, so its first element is cast to
        // Boolean: a non-Boolean would throw ClassCastException and a null would throw on
        // unboxing.
        Pair exposureInfo = ViewUtil.checkVisible(view, visiblePercent, -1);
        // The pair's second element is used only for this debug log line.
        Logger2.logDebug(decrypt_string.decrypt(new int[]{37234, 21, 22, 6, 45, 6, 19, 21, 45, 1, 23, 28, 1, 29, 0}), decrypt_string.decrypt(new int[]{9255, 109708, 109985, 86769, 86003, 93100, 121661}) + exposureInfo.second);
        return !((Boolean) exposureInfo.first).booleanValue();
    }

    /**
     * The body is empty, so a call has no effect on the ad, the sink or the string.
     */
    public static void reportEvent(AdRecord ad, ReportSink reportSink, String str) {
    }

    /**
     * Empty body like the other reportEvent overload, so calls have no effect.
     */
    public static void reportEvent(ReportSink reportSink, String str) {
    }

    /**
     * Empty body, so calls return without acting on the arguments.
     */
    public static void reportAction(AdRecord ad, ReportSink reportSink, String str) {
    }

    /**
     * Maps the ad type to the per-type key used by isEnabledByConfig. The predicates are tested in
     * a fixed order (banner, interstitial, native, splash, reward video, full screen, unified), so
     * a type satisfying two of them gets the earlier key.
     */
    private static String getStateKey1(AdType adType) {
        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{55136, 19, 22, 1, 21, 7, 7, 63, 83});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{62351, 252, 249, 238, 250, 232, 232, 208, 183});
        } else if (adType.isNative()) {
            return decrypt_string.decrypt(new int[]{3430, 21, 16, 7, 19, 1, 1, 57, 95});
        } else if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{29980, 111, 106, 125, 105, 123, 123, 67, 41});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{20945, 162, 167, 176, 164, 182, 182, 142, 230});
        } else if (adType.isFullScreen()) {
            return decrypt_string.decrypt(new int[]{27302, 213, 208, 199, 211, 193, 193, 249, 146});
        } else if (adType.isUnified()) {
            return decrypt_string.decrypt(new int[]{2684, 15, 10, 29, 9, 27, 27, 35, 74});
        } else {
            // A null return tells the caller to skip the per-type lookup and use the shared key.
            return null;
        }
    }

    /**
     * Per-type key for getIntArrayConfig, using the same predicate order as the other getStateKey
     * helpers, with null for unmatched types.
     */
    private static String getStateKey2(AdType adType) {
        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{47470, 29, 10, 15, 22, 8, 11, 49, 93});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{62217, 122, 109, 104, 113, 111, 108, 86, 49});
        } else if (adType.isNative()) {
            return decrypt_string.decrypt(new int[]{57522, 193, 214, 211, 202, 212, 215, 237, 139});
        } else if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{55016, 155, 140, 137, 144, 142, 141, 183, 221});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{10764, 127, 104, 109, 116, 106, 105, 83, 59});
        } else if (adType.isFullScreen()) {
            return decrypt_string.decrypt(new int[]{50095, 220, 203, 206, 215, 201, 202, 240, 155});
        } else if (adType.isUnified()) {
            return decrypt_string.decrypt(new int[]{25845, 134, 145, 148, 141, 147, 144, 170, 195});
        } else {
            return null;
        }
    }

    /**
     * Per-type key for getOffsetValue, with the same predicate order and null for unmatched types.
     */
    private static String getStateKey3(AdType adType) {
        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{54486, 165, 179, 164, 185, 183, 165, 137, 229});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{664, 235, 253, 234, 247, 249, 235, 199, 160});
        } else if (adType.isNative()) {
            return decrypt_string.decrypt(new int[]{55249, 162, 180, 163, 190, 176, 162, 142, 232});
        } else if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{58921, 90, 76, 91, 70, 72, 90, 118, 28});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{11047, 84, 66, 85, 72, 70, 84, 120, 16});
        } else if (adType.isFullScreen()) {
            return decrypt_string.decrypt(new int[]{16352, 147, 133, 146, 143, 129, 147, 191, 212});
        } else if (adType.isUnified()) {
            return decrypt_string.decrypt(new int[]{36849, 130, 148, 131, 158, 144, 130, 174, 199});
        } else {
            return null;
        }
    }

    /**
     * Per-type key for getLimitValue. The first predicate that matches decides the key, and
     * unmatched types get null.
     */
    private static String getStateKey4(AdType adType) {
        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{7891, 160, 184, 182, 181, 182, 160, 140, 224});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{6840, 203, 211, 221, 222, 221, 203, 231, 128});
        } else if (adType.isNative()) {
            return decrypt_string.decrypt(new int[]{61015, 36, 60, 50, 49, 50, 36, 8, 110});
        } else if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{8641, 178, 170, 164, 167, 164, 178, 158, 244});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{2342, 85, 77, 67, 64, 67, 85, 121, 17});
        } else if (adType.isFullScreen()) {
            return decrypt_string.decrypt(new int[]{41527, 68, 92, 82, 81, 82, 68, 104, 3});
        } else if (adType.isUnified()) {
            return decrypt_string.decrypt(new int[]{21030, 85, 77, 67, 64, 67, 85, 121, 16});
        } else {
            return null;
        }
    }

    /**
     * Per-type key for getCachedValue, with the same ordered predicate checks.
     */
    private static String getStateKey5(AdType adType) {
        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{51826, 1, 1, 1, 6});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{64682, 217, 217, 217, 222, 245, 195, 194, 217});
        } else if (adType.isNative()) {
            return decrypt_string.decrypt(new int[]{43138, 241, 241, 241, 246, 221, 235, 228, 241});
        } else if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{26909, 110, 110, 110, 105, 66, 111, 120, 106, 124, 111, 121});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{23975, 212, 212, 212, 211, 248, 197, 198, 201, 201, 194, 213});
        } else if (adType.isFullScreen()) {
            return decrypt_string.decrypt(new int[]{202, 185, 185, 185, 190, 149, 175, 178, 186, 184, 175, 185, 185});
        } else if (adType.isUnified()) {
            return decrypt_string.decrypt(new int[]{32541, 110, 110, 110, 105, 66, 115, 124, 105, 116, 107, 120});
        } else {
            return null;
        }
    }

    /**
     * Per-type key for getConfigOrDefault. Unmatched types return null, so only the shared key is
     * read for them.
     */
    private static String getStateKey6(AdType adType) {
        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{43545, 106, 106, 109, 116, 106, 70, 42});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{13643, 56, 56, 63, 38, 56, 20, 115});
        } else if (adType.isNative()) {
            return decrypt_string.decrypt(new int[]{15253, 230, 230, 225, 248, 230, 202, 172});
        } else if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{20661, 198, 198, 193, 216, 198, 234, 128});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{56672, 19, 19, 20, 13, 19, 63, 87});
        } else if (adType.isFullScreen()) {
            return decrypt_string.decrypt(new int[]{48916, 103, 103, 96, 121, 103, 75, 32});
        } else if (adType.isUnified()) {
            return decrypt_string.decrypt(new int[]{51085, 254, 254, 249, 224, 254, 210, 187});
        } else {
            return null;
        }
    }

    /**
     * Per-type key for getCountValue, with the same ordered predicate checks.
     */
    private static String getStateKey7(AdType adType) {
        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{18219, 88, 88, 88});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{1354, 57, 57, 57, 21, 35, 34, 57});
        } else if (adType.isNative()) {
            return decrypt_string.decrypt(new int[]{2532, 151, 151, 151, 187, 141, 130, 151});
        } else if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{44457, 218, 218, 218, 246, 219, 204, 222, 200, 219, 205});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{52708, 151, 151, 151, 187, 134, 133, 138, 138, 129, 150});
        } else if (adType.isFullScreen()) {
            return decrypt_string.decrypt(new int[]{64015, 124, 124, 124, 80, 106, 119, 127, 125, 106, 124, 124});
        } else if (adType.isUnified()) {
            return decrypt_string.decrypt(new int[]{12996, 183, 183, 183, 155, 170, 165, 176, 173, 178, 161});
        } else {
            return null;
        }
    }

    /**
     * Per-type key for getConfigValue, where a null result makes that method return -1 directly.
     */
    private static String getStateKey8(AdType adType) {
        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{56561, 133, 130, 133, 130, 129, 146, 133, 174, 130, 129, 157, 144, 130, 153});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{27864, 172, 171, 172, 171, 168, 187, 172, 135, 177, 176, 171});
        } else if (adType.isNative()) {
            return decrypt_string.decrypt(new int[]{48100, 144, 151, 144, 151, 148, 135, 144, 187, 141, 130, 151});
        } else if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{32110, 26, 29, 26, 29, 30, 13, 26, 49, 28, 11, 25, 15, 28, 10});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{3390, 74, 77, 74, 77, 78, 93, 74, 97, 92, 95, 80, 80, 91, 76});
        } else if (adType.isFullScreen()) {
            return decrypt_string.decrypt(new int[]{34325, 97, 102, 97, 102, 101, 118, 97, 74, 115, 112, 112, 113});
        } else if (adType.isUnified()) {
            return decrypt_string.decrypt(new int[]{33369, 45, 42, 45, 42, 41, 58, 45, 6, 55, 56, 45, 48, 47, 60});
        } else {
            return null;
        }
    }

    /**
     * Per-type key for getFlagValue, with the same ordered predicate checks.
     */
    private static String getStateKey9(AdType adType) {
        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{21462, 165, 189, 165, 162, 187});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{62811, 40, 48, 40, 47, 54, 4, 50, 51, 40});
        } else if (adType.isNative()) {
            return decrypt_string.decrypt(new int[]{18526, 45, 53, 45, 42, 51, 1, 55, 56, 45});
        } else if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{11856, 35, 59, 35, 36, 61, 15, 34, 53, 39, 49, 34, 52});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{46307, 144, 136, 144, 151, 142, 188, 129, 130, 141, 141, 134, 145});
        } else if (adType.isFullScreen()) {
            return decrypt_string.decrypt(new int[]{5627, 136, 144, 136, 143, 150, 164, 158, 131, 139, 137, 158, 136, 136});
        } else if (adType.isUnified()) {
            return decrypt_string.decrypt(new int[]{40448, 115, 107, 115, 116, 109, 95, 110, 97, 116, 105, 118, 101});
        } else {
            return null;
        }
    }

    /**
     * Per-type key for getIdleSeconds. Unmatched types get null and fall back to the shared key.
     */
    private static String getStateKey10(AdType adType) {
        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{36925, 78, 86, 78, 73, 73});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{11582, 77, 85, 77, 74, 74, 97, 87, 86, 77});
        } else if (adType.isNative()) {
            return decrypt_string.decrypt(new int[]{11697, 194, 218, 194, 197, 197, 238, 216, 215, 194});
        } else if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{42794, 89, 65, 89, 94, 94, 117, 88, 79, 93, 75, 88, 78});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{5662, 109, 117, 109, 106, 106, 65, 124, 127, 112, 112, 123, 108});
        } else if (adType.isFullScreen()) {
            return decrypt_string.decrypt(new int[]{10860, 31, 7, 31, 24, 24, 51, 9, 20, 28, 30, 9, 31, 31});
        } else if (adType.isUnified()) {
            return decrypt_string.decrypt(new int[]{16762, 9, 17, 9, 14, 14, 37, 20, 27, 14, 19, 12, 31});
        } else {
            return null;
        }
    }
}
