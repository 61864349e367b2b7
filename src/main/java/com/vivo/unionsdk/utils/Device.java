/*
 * Supplies device identifiers, as an IdInfo holding an open ID and a vaid, plus a cached product
 * name. getDeviceAvalidIds returns values stored in ConfigStore if there are any. Otherwise it
 * hands off to MiitIds when needHostGetDeviceId allows, or calls getDeviceAvalidIdsInner, which
 * starts a MiitHelper lookup, and then stores what it gets. getDeviceIdsWithCallback follows the
 * same branches but reports through an AppIdsUpdater. The shared static sIdInfo is written only by
 * the MiitHelper callbacks and read by both paths. isSupportVaid gates lookups on SDK-level
 * thresholds read from ConfigCache.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.account.ShortcutManager2;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.cache.OpenIdInfo;
import com.vivo.unionsdk.dynamic.client.internal.ClientInfo;
import com.vivo.unionsdk.open.AppIdsUpdater;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

public class Device {
    public static final int ANDROID_VER28 = 28;
    private static final String CONFIG_KEY_VERSION_THIRD_SUPPORT_VAID = "thirdVaidVersion";
    private static final String CONFIG_KEY_VERSION_VIVO_SUPPORT_VAID = "vivoVaidVersion";
    public static final String TAG = "Device";
    /**
     * Volatile so that a value written in a MiitHelper callback is visible to readers on other
     * threads.
     */
    private static volatile IdInfo sIdInfo = null;
    private static String sImei = "";
    private static String sProductName = "";

    public static IdInfo getDeviceAvalidIds(Context context) {
        int[] iArr = {54777, 143, 152, 144, 157};
        String vaidKey = decrypt_string.decrypt(iArr);
        int[] iArr2 = {47038};
        String defaultValue = decrypt_string.decrypt(iArr2);
        int[] iArr3 = {1213, 210, 220, 212, 217};
        String openIdKey = decrypt_string.decrypt(iArr3);
        IdInfo idInfo = null;
        try {
            ConfigStore configStore = new ConfigStore(context);
            String string = configStore.getString(openIdKey, defaultValue);
            String string2 = configStore.getString(vaidKey, defaultValue);
            // If either stored value is non-empty, both are returned as an OpenIdInfo without a
            // new lookup, even if the other is empty.
            if (TextUtils.isEmpty(string2) && TextUtils.isEmpty(string)) {
                if (needHostGetDeviceId()) {
                    return MiitIds.getDeviceAvalidIds(context);
                }
                idInfo = getDeviceAvalidIdsInner(context);
                // Null means the asynchronous lookup has not filled sIdInfo yet; nothing is
                // stored, so a later call tries again.
                if (idInfo == null) {
                    return null;
                }
                ConfigStore configStore2 = new ConfigStore(context);
                // The vaid is always stored, but the open ID only for an OpenIdInfo, so another
                // type with an empty vaid leaves both keys empty and the next call looks up again.
                configStore2.put(vaidKey, idInfo.getVaid());
                if (idInfo instanceof OpenIdInfo) {
                    configStore2.put(openIdKey, ((OpenIdInfo) idInfo).getOpenId());
                }
            } else {
                OpenIdInfo openIdInfo = new OpenIdInfo();
                openIdInfo.setOpenId(string);
                openIdInfo.setVaid(string2);
                return openIdInfo;
            }
        } catch (Throwable th) {
            int[] iArr4 = {56331, 108, 110, 127, 79, 110, 125, 98, 104, 110, 74, 125, 106, 103, 98, 111, 66, 111, 120, 43, 78, 115, 104, 110, 123, 127, 98, 100, 101, 43, 49, 43};
            String decrypt3 = decrypt_string.decrypt(iArr4) + th.toString();
            int[] iArr5 = {54455, 243, 210, 193, 222, 212, 210};
            LOG.e(decrypt_string.decrypt(iArr5), decrypt3);
        }
        return idInfo;
    }

    private static IdInfo getDeviceAvalidIdsInner(final Context context) {
        int[] iArr = {2958, 202, 235, 248, 231, 237, 235};
        String tag = decrypt_string.decrypt(iArr);
        // When ShortcutManager2 is disabled, whatever is already cached is returned and no lookup
        // starts.
        if (!ShortcutManager2.getInstance().isEnabled()) {
            int[] iArr2 = {3392, 39, 37, 52, 4, 37, 54, 41, 35, 37, 1, 54, 33, 44, 41, 36, 9, 36, 51, 108, 96, 46, 47, 52, 96, 33, 39, 50, 37, 37, 96, 48, 50, 41, 54, 33, 35, 57, 108, 96, 50, 37, 52, 53, 50, 46};
            LOG.d(tag, decrypt_string.decrypt(iArr2));
            return sIdInfo;
        }
        int[] iArr3 = {42704, 183, 181, 164, 148, 181, 166, 185, 179, 181, 145, 166, 177, 188, 185, 180, 153, 180, 163, 153, 190, 190, 181, 162, 252, 240, 184, 191, 163, 164, 240, 190, 191, 164, 240, 179, 177, 190, 252, 240, 165, 163, 181, 240, 185, 190, 190, 181, 162};
        LOG.d(tag, decrypt_string.decrypt(iArr3));
        // A lookup starts only while sIdInfo is null and vaid is supported. The return below sees
        // its result only if MiitHelper calls back before getDeviceIds returns; otherwise this
        // call returns null and later calls see the value.
        if (sIdInfo == null && isSupportVaid()) {
            new MiitHelper(new AppIdsUpdater() { // from class: com.vivo.unionsdk.utils.Device.1
                @Override // com.vivo.unionsdk.open.AppIdsUpdater
                public void OnIdsAvalid(IdInfo idInfo) {
                    Device.sIdInfo = idInfo;
                }
            }).getDeviceIds(context);
        }
        return sIdInfo;
    }

    public static void getDeviceIdsWithCallback(Context context, final AppIdsUpdater appIdsUpdater) {
        int[] iArr = {20031, 88, 90, 75, 123, 90, 73, 86, 92, 90, 118, 91, 76, 104, 86, 75, 87, 124, 94, 83, 83, 93, 94, 92, 84};
        String message = decrypt_string.decrypt(iArr);
        int[] iArr2 = {9856, 196, 229, 246, 233, 227, 229};
        String tag = decrypt_string.decrypt(iArr2);
        try {
            if (needHostGetDeviceId()) {
                MiitIds.getDeviceIdsWithCallback(context, appIdsUpdater);
                int[] iArr4 = {53224, 143, 141, 156, 172, 141, 158, 129, 139, 141, 161, 140, 155, 191, 129, 156, 128, 171, 137, 132, 132, 138, 137, 139, 131, 196, 200, 128, 135, 155, 156, 200, 139, 137, 134};
                LOG.d(tag, decrypt_string.decrypt(iArr4));
            } else if (ShortcutManager2.getInstance().isEnabled() || appIdsUpdater == null) {
                if (sIdInfo == null && isSupportVaid()) {
                    try {
                        // The callback caches the result in sIdInfo before forwarding it, so later
                        // calls are answered from the cache.
                        new MiitHelper(new AppIdsUpdater() { // from class: com.vivo.unionsdk.utils.Device.2
                            @Override // com.vivo.unionsdk.open.AppIdsUpdater
                            public void OnIdsAvalid(IdInfo idInfo) {
                                Device.sIdInfo = idInfo;
                                AppIdsUpdater appIdsUpdater2 = appIdsUpdater;
                                if (appIdsUpdater2 != null) {
                                    appIdsUpdater2.OnIdsAvalid(idInfo);
                                }
                            }
                        }).getDeviceIds(context);
                    } catch (Throwable th) {
                        LOG.e(tag, message, th);
                        // A failure to start the lookup is reported to the caller as a null
                        // IdInfo.
                        if (appIdsUpdater != null) {
                            appIdsUpdater.OnIdsAvalid(null);
                        }
                    }
                } else if (appIdsUpdater != null) {
                    appIdsUpdater.OnIdsAvalid(sIdInfo);
                }
            } else {
                int[] iArr3 = {49861, 162, 160, 177, 129, 160, 179, 172, 166, 160, 140, 161, 182, 146, 172, 177, 173, 134, 164, 169, 169, 167, 164, 166, 174, 233, 229, 171, 170, 177, 229, 164, 162, 183, 160, 160, 229, 181, 183, 172, 179, 164, 166, 188, 233, 229, 183, 160, 177, 176, 183, 171};
                LOG.d(tag, decrypt_string.decrypt(iArr3));
                appIdsUpdater.OnIdsAvalid(sIdInfo);
            }
        } catch (Throwable th2) {
            LOG.e(tag, message, th2);
            // The outer catch also reports null, so any failure still produces a callback when an
            // updater was given.
            if (appIdsUpdater != null) {
                appIdsUpdater.OnIdsAvalid(null);
            }
        }
    }

    public static String getProductName() {
        // An empty result from Helpers is not cached, so the next call queries again.
        if (TextUtils.isEmpty(sProductName)) {
            sProductName = Helpers.getProductName();
        }
        return sProductName;
    }

    public static boolean isSupportVaid() {
        boolean supported = true;
        // vivo devices and other devices use thresholds under different decoded config keys, with
        // 26 or 29 passed to Helpers.stringToInt alongside the stored value. Support requires
        // Build.VERSION.SDK_INT to be at least the threshold: a threshold of 29 on SDK 28 gives
        // false.
        if (Helpers.isVivoMobile()) {
            int[] iArr = {47746, 244, 235, 244, 237, 212, 227, 235, 230, 212, 231, 240, 241, 235, 237, 236};
            String decrypt = decrypt_string.decrypt(iArr);
            int[] iArr2 = {28007};
            int stringToInt = Helpers.stringToInt(ConfigCache.getInstance().getConfig(decrypt, decrypt_string.decrypt(iArr2)), 26);
            if (Build.VERSION.SDK_INT < stringToInt) {
                supported = false;
            }
            return supported;
        }
        int[] iArr3 = {22879, 43, 55, 54, 45, 59, 9, 62, 54, 59, 9, 58, 45, 44, 54, 48, 49};
        String decrypt2 = decrypt_string.decrypt(iArr3);
        int[] iArr4 = {28007};
        int stringToInt2 = Helpers.stringToInt(ConfigCache.getInstance().getConfig(decrypt2, decrypt_string.decrypt(iArr4)), 29);
        if (Build.VERSION.SDK_INT < stringToInt2) {
            supported = false;
        }
        return supported;
    }

    public static boolean needHostGetDeviceId() {
        int[] iArr = {25233, 255, 244, 244, 245, 217, 254, 226, 229, 214, 244, 229};
        String message = decrypt_string.decrypt(iArr);
        int[] iArr2 = {51916, 136, 169, 186, 165, 175, 169};
        String tag = decrypt_string.decrypt(iArr2);
        try {
            // The version string has one decoded substring replaced by another and is then parsed
            // as a long. An empty version, a parse failure or any other Throwable gives false; the
            // inner catch logs at error level and the outer at debug level.
            String version = ClientInfo.getInstance().getVersion();
            if (TextUtils.isEmpty(version)) {
                return false;
            }
            int[] iArr3 = {10453, 251};
            String decrypt2 = decrypt_string.decrypt(iArr3);
            int[] iArr4 = {45873};
            String versionNumber = version.replace(decrypt2, decrypt_string.decrypt(iArr4));
            try {
                // For example, a parsed value of 4770 gives false and 4771 gives true.
                if (Long.parseLong(versionNumber) < 4771) {
                    return false;
                }
                int[] iArr5 = {15935, 81, 90, 90, 91, 119, 80, 76, 75, 120, 90, 75, 19, 31, 87, 80, 76, 75, 31, 92, 94, 81};
                LOG.d(tag, decrypt_string.decrypt(iArr5));
                return true;
            } catch (Throwable th) {
                LOG.e(tag, message, th);
                return false;
            }
        } catch (Throwable th2) {
            LOG.d(tag, message, th2);
            return false;
        }
    }
}
