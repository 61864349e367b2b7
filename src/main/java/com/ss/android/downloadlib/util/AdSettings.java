/*
 * Reads download and ad configuration out of the global settings JSON and out of per-model or
 * per-ad DownloadSettings objects, and returns each value as a typed getter.
 * getAdDownloaderSettings chooses the settings source for an AdInfo, and most ad-level getters
 * read from its result. getModelSettings and getDownloaderSettings do the same for a
 * DownloadModel. Getters that take an int pass it to DownloadSettings.getInstanceById, and a few
 * read the global JSON directly. Boolean flags compare the stored number with 1, so any other
 * number, and a missing key read with a 0 fallback, counts as off.
 */
package com.ss.android.downloadlib.util;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONObject;

public class AdSettings {

    /**
     * optJSONObject gives null when the key is absent or its value is not a JSON object, so
     * callers can receive null here.
     */
    public static JSONObject getGlobalSettings() {
        return DownloadGlobals.getSettingsJson().optJSONObject(decrypt_string.decrypt(new int[]{53842, 51, 54}));
    }

    // Ad models merge the global settings with their own; other models use only their own.
    public static JSONObject getModelSettings(DownloadModel model) {
        if (model == null) {
            return null;
        }
        if (model.isAd()) {
            return PackageUtils2.joinJson(new JSONObject[]{DownloadGlobals.getSettingsJson(), model.getDownloadSettings()});
        } else {
            return model.getDownloadSettings();
        }
    }

    public static DownloadSettings getDownloaderSettings(DownloadModel model) {
        return DownloadSettings.fromSettings(getModelSettings(model));
    }

    /**
     * The checks run in a fixed order. A null adInfo gets the default instance. A nonzero sub
     * version wins over both the ad flag and the model's own settings. An ad without a sub version
     * uses the nested object from getGlobalSettings, not the whole global JSON. A non-ad uses its
     * model's settings only when both the model and its settings exist. For example, a sub version
     * of 3 with isAd true returns getInstanceById(3).
     */
    public static DownloadSettings getAdDownloaderSettings(AdInfo adInfo) {
        if (adInfo == null) {
            return DownloadSettings.getDefault();
        } else if (adInfo.getSubVersion() != 0) {
            return DownloadSettings.getInstanceById(adInfo.getSubVersion());
        } else if (adInfo.isAd()) {
            return DownloadSettings.fromSettings(getGlobalSettings());
        } else if (adInfo.getModel() != null && adInfo.getModel().getDownloadSettings() != null) {
            return DownloadSettings.fromSettings(adInfo.getModel().getDownloadSettings());
        } else {
            return DownloadSettings.getDefault();
        }
    }

    /**
     * settings must not be null, since it is dereferenced directly. getModelIntSetting feeds this
     * from model, to merged JSON, to a DownloadSettings instance.
     */
    public static int getIntSetting(DownloadSettings settings) {
        return settings.getIntOrDefault(decrypt_string.decrypt(new int[]{4411, 94, 67, 79, 94, 73, 85, 90, 87, 100, 72, 79, 84, 73, 90, 92, 94, 100, 75, 94, 73, 86, 82, 72, 72, 82, 84, 85, 100, 75, 90, 79, 83, 100, 79, 66, 75, 94}), 0);
    }

    public static int getModelIntSetting(DownloadModel model) {
        return getIntSetting(getDownloaderSettings(model));
    }

    /**
     * Only the value 1 turns the flag on. The && short-circuits, so isAd() is consulted only
     * when the setting is on.
     */
    public static boolean isAdSettingEnabled(AdInfo adInfo) {
        return getAdDownloaderSettings(adInfo).getIntOrDefault(decrypt_string.decrypt(new int[]{32637, 13, 28, 8, 14, 24, 34, 15, 24, 14, 24, 15, 11, 24, 34, 18, 19, 34, 10, 20, 27, 20}), 0) == 1 && adInfo.isAd();
    }

    public static boolean isAdSettingOn(AdInfo adInfo) {
        // Uses the same rule as isAdSettingEnabled, with its own key: the setting must be 1 and
        // the info must be an ad.
        return getAdDownloaderSettings(adInfo).getIntOrDefault(decrypt_string.decrypt(new int[]{37245, 30, 28, 19, 30, 24, 17, 34, 13, 28, 8, 14, 24, 34, 18, 13, 9, 20, 16, 20, 14, 24, 34, 10, 20, 27, 20, 34, 15, 24, 9, 28, 20, 19, 34, 14, 10, 20, 9, 30, 21}), 0) == 1 && adInfo.isAd();
    }

    /**
     * key selects a settings instance by id; the decoded string names the value read from it, with
     * 0 as the fallback.
     */
    public static double getDoubleSetting(int key) {
        return DownloadSettings.getInstanceById(key).getDoubleOrDefault(decrypt_string.decrypt(new int[]{51131, 216, 215, 222, 218, 213, 228, 214, 210, 213, 228, 210, 213, 200, 207, 218, 215, 215, 228, 200, 210, 193, 222}), 0);
    }

    public static long getLongSetting(int key) {
        return DownloadSettings.getInstanceById(key).getLongOrDefault(decrypt_string.decrypt(new int[]{606, 45, 42, 49, 44, 63, 57, 59, 1, 51, 55, 48, 1, 45, 55, 36, 59}), 0);
    }

    public static long getLongSettingOrDefault(int key) {
        // Unlike getLongSetting, this passes 800 rather than 0 as the fallback.
        return DownloadSettings.getInstanceById(key).getLongOrDefault(decrypt_string.decrypt(new int[]{12151, 20, 27, 18, 22, 25, 40, 17, 18, 3, 20, 31, 40, 22, 7, 28, 40, 31, 18, 22, 19, 40, 3, 30, 26, 18, 40, 24, 2, 3}), 800L);
    }

    public static boolean isSettingEnabled(int key) {
        // The stored value is read as a long and compared with 1, so 2 or -1 count as off.
        return DownloadSettings.getInstanceById(key).getLongOrDefault(decrypt_string.decrypt(new int[]{62752, 67, 76, 69, 65, 78, 127, 70, 69, 84, 67, 72, 127, 65, 80, 75, 127, 83, 87, 73, 84, 67, 72}), 0) == 1;
    }

    public static boolean isOptionEnabled(int key) {
        return DownloadSettings.getInstanceById(key).getLongOrDefault(decrypt_string.decrypt(new int[]{58708, 55, 56, 49, 53, 58, 11, 39, 36, 53, 55, 49, 11, 54, 49, 50, 59, 38, 49, 11, 48, 59, 35, 58, 56, 59, 53, 48, 11, 39, 35, 61, 32, 55, 60}), 0) == 1;
    }

    public static boolean isIntFlagEnabled(int key) {
        // This reads an int instead of a long but applies the same compare-with-1 rule.
        return DownloadSettings.getInstanceById(key).getIntOrDefault(decrypt_string.decrypt(new int[]{46916, 39, 40, 33, 37, 42, 27, 55, 52, 37, 39, 33, 27, 55, 51, 45, 48, 39, 44}), 0) == 1;
    }

    public static boolean isSettingSet(int key) {
        return DownloadSettings.getInstanceById(key).getIntOrDefault(decrypt_string.decrypt(new int[]{36864, 99, 108, 101, 97, 110, 95, 97, 112, 112, 95, 99, 97, 99, 104, 101, 95, 100, 105, 114}), 0) == 1;
    }

    public static boolean isDownloadSettingEnabled(DownloadSettings setting) {
        // A null setting returns false without reading any key, thanks to the short-circuit.
        return setting != null && setting.getIntOrDefault(decrypt_string.decrypt(new int[]{1276, 151, 144, 144, 151, 163, 146, 153, 153, 152, 163, 142, 153, 146, 157, 145, 153, 163, 157, 140, 151}), 0) == 1;
    }

    public static boolean hasSetting() {
        // Always reads from the default instance, not from a per-id or per-ad one, with false as
        // the fallback.
        return DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{25084, 154, 149, 132, 163, 146, 147, 136, 149, 154, 149, 159, 157, 136, 149, 147, 146, 163, 157, 146, 142}), false);
    }

    public static boolean isGlobalFlagEnabled() {
        // optInt with no fallback gives 0 for a missing or non-numeric value, so both count as
        // off.
        return DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{10590, 55, 45, 1, 59, 48, 63, 60, 50, 59, 1, 45, 42, 63, 44, 42, 1, 55, 48, 45, 42, 63, 50, 50, 1, 63, 57, 63, 55, 48})) == 1;
    }

    public static long getDefaultTimeout() {
        // optLong gives 0 when the key is missing or not numeric.
        long timeout = DownloadGlobals.getSettingsJson().optLong(decrypt_string.decrypt(new int[]{50310, 245, 242, 231, 244, 242, 217, 239, 232, 245, 242, 231, 234, 234, 217, 239, 232, 242, 227, 244, 240, 231, 234}));
        // A stored 0 cannot be told apart from a missing key, so both become 300000. A stored
        // 120000 passes through unchanged, as do negative values.
        if (timeout == 0) {
            timeout = 300000L;
        }
        return timeout;
    }

    public static long getGlobalDelay() {
        long interval = DownloadGlobals.getSettingsJson().optLong(decrypt_string.decrypt(new int[]{4352, 110, 101, 120, 116, 95, 105, 110, 115, 116, 97, 108, 108, 95, 109, 105, 110, 95, 105, 110, 116, 101, 114, 118, 97, 108}));
        // Same rule as getDefaultTimeout: a missing or zero value becomes 10000, and any other
        // value is returned as stored.
        if (interval == 0) {
            interval = 10000L;
        }
        return interval;
    }

    public static int getIntAdSetting(AdDownloadInfo info) {
        // AdDownloadInfo is accepted where getAdDownloaderSettings expects an AdInfo, so the same
        // source order applies here. The fallback is 15.
        return getAdDownloaderSettings(info).getIntOrDefault(decrypt_string.decrypt(new int[]{26627, 119, 119, 103, 108, 116, 109, 111, 108, 98, 103, 102, 113, 92, 98, 115, 115, 92, 106, 109, 112, 119, 98, 111, 111, 92, 103, 102, 119, 102, 96, 119, 92, 96, 108, 118, 109, 119}), 15);
    }

    public static int getAdTimeout(AdDownloadInfo info) {
        // The same source lookup as getIntAdSetting, with 20000 as the fallback.
        return getAdDownloaderSettings(info).getIntOrDefault(decrypt_string.decrypt(new int[]{33403, 15, 15, 31, 20, 12, 21, 23, 20, 26, 31, 30, 9, 36, 26, 11, 11, 36, 18, 21, 8, 15, 26, 23, 23, 36, 31, 30, 15, 30, 24, 15, 36, 18, 21, 15, 30, 9, 13, 26, 23, 36, 22, 8}), 20000);
    }

    public static boolean isAdOptionEnabled(AdDownloadInfo info) {
        JSONObject setting = DownloadGlobals.getSettingsJson();
        String key = decrypt_string.decrypt(new int[]{20849, 28, 16, 3, 26, 20, 5, 46, 24, 31, 2, 5, 16, 29, 29, 46, 23, 24, 31, 24, 2, 25, 46, 30, 1, 5, 46, 2, 6, 24, 5, 18, 25});
        // The global JSON is checked first under the same key. A 1 there returns true without
        // consulting the ad's settings, so the global value can only turn the option on, never
        // off. For example, global 0 with ad-level 1 gives true.
        if (setting.optInt(key, 0) == 1) {
            return true;
        }
        // Reached only when the global value is not 1; the ad-level settings then decide alone.
        return getAdDownloaderSettings(info).getIntOrDefault(key, 0) == 1;
    }

    public static boolean isAdFlagEnabled(AdDownloadInfo info) {
        JSONObject setting = DownloadGlobals.getSettingsJson();
        String key = decrypt_string.decrypt(new int[]{30967, 154, 150, 133, 156, 146, 131, 168, 158, 153, 132, 131, 150, 155, 155, 168, 145, 158, 153, 158, 132, 159, 168, 152, 135, 131, 168, 149, 133, 152, 150, 147, 148, 150, 132, 131});
        // Same global-then-ad order as isAdOptionEnabled, with a different key.
        if (setting.optInt(key, 0) == 1) {
            return true;
        }
        return getAdDownloaderSettings(info).getIntOrDefault(key, 0) == 1;
    }

    public static boolean isAdFeatureEnabled(AdDownloadInfo info) {
        JSONObject setting = DownloadGlobals.getSettingsJson();
        String key = decrypt_string.decrypt(new int[]{26462, 51, 63, 44, 53, 59, 42, 1, 55, 48, 45, 42, 63, 50, 50, 1, 56, 55, 48, 55, 45, 54, 1, 49, 46, 42, 1, 46, 49, 50, 50, 55, 48, 57, 1, 42, 54, 44, 59, 63, 58});
        // Same global-then-ad order again, so a global 1 overrides any ad-level value.
        if (setting.optInt(key, 0) == 1) {
            return true;
        }
        return getAdDownloaderSettings(info).getIntOrDefault(key, 0) == 1;
    }

    public static int getAdCountLimit(AdDownloadInfo info) {
        // The fallback is 60 when the chosen settings do not supply the key.
        return getAdDownloaderSettings(info).getIntOrDefault(decrypt_string.decrypt(new int[]{50564, 229, 244, 244, 219, 237, 234, 247, 240, 229, 232, 232, 219, 239, 225, 225, 244, 219, 246, 225, 231, 225, 237, 242, 225, 246, 219, 240, 237, 233, 225, 219, 247}), 60);
    }

    public static long getAdLongTimeout(AdDownloadInfo info) {
        // Read as a long, with 600000 as the fallback.
        return getAdDownloaderSettings(info).getLongOrDefault(decrypt_string.decrypt(new int[]{31608, 12, 12, 28, 23, 15, 22, 20, 23, 25, 28, 29, 10, 39, 25, 8, 8, 39, 17, 22, 11, 12, 25, 20, 20, 39, 28, 29, 12, 29, 27, 12, 39, 11, 13, 21, 39, 12, 17, 21, 29, 11, 12, 25, 21, 8}), 600000);
    }
}
