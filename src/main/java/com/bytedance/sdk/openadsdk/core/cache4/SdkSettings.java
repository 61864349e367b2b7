/*
 * Stores SDK configuration values as key-value entries and keeps each one in a volatile field of a
 * process-wide singleton. Cached getters treat a sentinel as not yet loaded: -1, -1.0F or null for
 * most fields, and 0 or below for one. On that first read they fetch the stored value through the
 * typed get helpers and keep it. Most setters return early when the new value equals the cached
 * one; otherwise they update the field and then persist it through the typed save helpers. Those
 * helpers use a private SharedPreferences file in single-process mode and ProviderHelper
 * otherwise, and they swallow every failure. A few entries use extra formats: a versioned JSON
 * envelope for the ad config, a timestamped JSON envelope for two strings, an encoded device key
 * and a serialized JSON array.
 */
package com.bytedance.sdk.openadsdk.core.cache4;

import static com.common.decrypt_string.decrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.provider.ProviderHelper;
import com.bytedance.sdk.component.utils.JsonUtil;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.AdConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkSettings {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile SdkSettings instance;
    /**
     * Holds only the inner config string taken from the stored envelope, never the envelope
     * itself. loadAdConfig returns it directly while it is non-empty.
     */
    private volatile String adConfigJson;
    /**
     * Numeric fields start at a sentinel meaning not loaded yet, here -1. A stored value equal to
     * the sentinel therefore makes the getter read storage again on every call.
     */
    private volatile long cacheExpireMillis = -1L;
    private volatile String clientId;
    private volatile String deviceKey;
    private volatile String deviceId;
    private volatile String downloadDir;
    private volatile String bundleName;
    /**
     * Unlike its neighbours this field is public and not volatile, so other code can assign it
     * directly. getCityCode reloads from storage whenever it is null.
     */
    public String cityCode;
    private volatile String imageCacheDir;
    private volatile String deepLinkScheme;
    private volatile String splashAdUrl;
    private volatile String landingPageUrl;
    private volatile String mediaUrl;
    private volatile String pageMode;
    /**
     * Opened once in the constructor. It is used by the single-process branch of every helper and
     * by clearPreferences.
     */
    private volatile SharedPreferences preferences;
    private volatile String region;
    private volatile String pluginVersion;
    /**
     * Tri-state encoding: -1 means not loaded, 1 means true and 2 means false. getPersonalizedAds
     * returns true only for 1.
     */
    private volatile int personalizedAds = -1;
    /**
     * Uses the same -1/1/2 encoding as personalizedAds and is read and written only by the consent
     * accessors.
     */
    private volatile int gdprConsent = -1;
    private volatile float scaleRatio = -1.0F;
    private volatile int maxCacheCount = -1;
    private volatile int retryLimit = -1;
    private volatile int splashTimeout = -1;
    private volatile int adRefreshInterval = -1;
    private volatile int videoCacheState = -1;
    private volatile int versionCode = -1;
    private volatile int requestTimeout = -1;
    private volatile String userId;
    private volatile int maxRetries = -1;
    private volatile String buildVersion;
    private volatile String sessionToken;
    private volatile String templateId;
    private volatile String networkType;
    private volatile String appStoreUrl;
    private volatile String privacyPolicyUrl;
    private volatile String deviceModel;
    private volatile String logoUrl;
    private volatile String orderKey;
    private volatile String osVersion;
    /**
     * Holds the parsed array, while storage holds its toString() text. setBlockedPackages compares
     * by that text.
     */
    private volatile JSONArray blockedPackages;
    private volatile int refreshCount = -1;
    private volatile int loadStrategy = -1;
    private volatile int rewardAmount = -1;
    private volatile int lastUpdateTime = -1;
    /**
     * Starts at 0 rather than -1, and getSplashDuration treats any value of 0 or below as not
     * loaded.
     */
    private volatile int splashDuration = 0;

    /**
     * Requires AppContext to already hold a Context. The file name is decoded and opened with mode
     * 0, which is Context.MODE_PRIVATE.
     */
    public SdkSettings() {
        Context context = AppContext.getContext();
        preferences = context.getSharedPreferences(decrypt(new int[]{
                38535, 244, 247, 216, 226, 255, 226, 228, 216, 224,
                226, 243, 230, 227, 216, 228, 232, 233, 225, 238, 224}), 0);
    }

    /**
     * The unsynchronized check keeps the common path lock-free, and the second check inside the
     * lock stops two racing threads from both constructing. The constructor is public, so an
     * instance built directly keeps its own field caches apart from this shared one.
     */
    public static SdkSettings getInstance() {
        if (instance == null) {
            synchronized (SdkSettings.class) {
                if (instance == null) {
                    instance = new SdkSettings();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * On the first call, or while the field still holds -1, reads the stored long with 10000 as
     * the default. An empty store therefore yields 10000, which is then cached.
     */
    public long getCacheExpireMillis() {
        if (cacheExpireMillis == -1L) {
            cacheExpireMillis = getLong2(decrypt(new int[]{60375, 179, 162, 165, 182, 163, 190, 184, 185}), 10000L);
        }
        return cacheExpireMillis;
    }

    /**
     * Equal values return early, so repeating the same number costs no write. The field is set
     * before the save, so a dropped save still leaves the new value cached in this instance.
     */
    public void setCacheExpireMillis(long value) {
        if (cacheExpireMillis == value) {
            return;
        }
        cacheExpireMillis = value;
        saveLong(decrypt(new int[]{64191, 219, 202, 205, 222, 203, 214, 208, 209}), value);
    }

    /**
     * The default 50 applies when nothing is stored. A stored -1 is read again on every call
     * because it equals the sentinel.
     */
    public int getRetryLimit() {
        if (retryLimit == -1) {
            retryLimit = getInt2(decrypt(new int[]{2017, 140, 128, 153}), 50);
        }
        return retryLimit;
    }

    public void setRetryLimit(int value) {
        if (retryLimit == value) {
            return;
        }
        retryLimit = value;
        saveInt(decrypt(new int[]{51266, 47, 35, 58}), value);
    }

    /**
     * Compares floats with ==. The field is updated before saving, so reads in this instance see
     * the new ratio even if the save is dropped.
     */
    public void setScaleRatio(float value) {
        if (scaleRatio == value) {
            return;
        }
        scaleRatio = value;
        saveFloat(decrypt(new int[]{281, 116, 120, 97}), scaleRatio);
    }

    /**
     * The default equals the -1.0F sentinel. Until a ratio is stored, every call goes back to
     * storage and returns -1.0F.
     */
    public float getScaleRatio() {
        if (scaleRatio == -1.0F) {
            scaleRatio = getFloat2(decrypt(new int[]{20149, 216, 212, 205}), -1.0F);
        }
        return scaleRatio;
    }

    /**
     * Returns the cached string once it is non-null; otherwise loads it with a decoded constant as
     * the default.
     */
    public String getPageMode() {
        if (pageMode == null) {
            pageMode = getString2(decrypt(new int[]{8431, 142, 141, 176, 155, 138, 156, 155, 176, 153, 138, 157, 156, 134, 128, 129}), decrypt(new int[]{12121}));
        }
        return pageMode;
    }

    /**
     * A null value is never treated as unchanged: it is always written and leaves the field null,
     * so the next get reloads. In local mode SharedPreferences treats putString with null as
     * removing the key, so that reload yields the getter's default.
     */
    public void setPageMode(String value) {
        if (value != null && value.equals(pageMode)) {
            return;
        }
        pageMode = value;
        saveString(decrypt(new int[]{7378, 179, 176, 141, 166, 183, 161, 166, 141, 164, 183, 160, 161, 187, 189, 188}), value);
    }

    /**
     * Same lazy string pattern as getPageMode, with its own decoded default.
     */
    public String getDownloadDir() {
        if (downloadDir == null) {
            downloadDir = getString2(decrypt(new int[]{59435, 74, 73, 116, 95, 78, 88, 95, 116, 91, 74, 89, 74, 70}), decrypt(new int[]{54031}));
        }
        return downloadDir;
    }

    public void setDownloadDir(String value) {
        if (value != null && value.equals(downloadDir)) {
            return;
        }
        downloadDir = value;
        saveString(decrypt(new int[]{3396, 37, 38, 27, 48, 33, 55, 48, 27, 52, 37, 54, 37, 41}), value);
    }

    /**
     * Both cached fields and both stored entries receive one decoded value. Because the getters
     * reload only when their field is null, they return this value afterwards instead of their
     * defaults, provided it is non-null.
     */
    public void clearCachedIds() {
        String empty = decrypt(new int[]{49375});
        downloadDir = empty;
        pageMode = empty;
        saveString(decrypt(new int[]{18655, 190, 189, 128, 171, 186, 172, 171, 128, 169, 186, 173, 172, 182, 176, 177}), empty);
        saveString(decrypt(new int[]{60568, 249, 250, 199, 236, 253, 235, 236, 199, 232, 249, 234, 249, 245}), empty);
    }

    /**
     * The default here is 0, not the -1 sentinel, so an absent entry is cached as 0 after the
     * first read.
     */
    public int getSplashTimeout() {
        if (splashTimeout == -1) {
            splashTimeout = getInt2(decrypt(new int[]{11895, 27, 30, 1, 18, 40, 22, 19, 40, 20, 27, 28, 40, 20, 25, 3}), 0);
        }
        return splashTimeout;
    }

    public void setSplashTimeout(int value) {
        if (splashTimeout == value) {
            return;
        }
        splashTimeout = value;
        saveInt(decrypt(new int[]{62190, 130, 135, 152, 139, 177, 143, 138, 177, 141, 130, 133, 177, 141, 128, 154}), value);
    }

    /**
     * Cached after the first non-null read. The setter below follows the string pattern described
     * at setPageMode, so passing null clears the cache.
     */
    public String getLandingPageUrl() {
        if (landingPageUrl == null) {
            landingPageUrl = getString2(decrypt(new int[]{62851, 226, 243, 243, 220, 234, 231}), decrypt(new int[]{41013}));
        }
        return landingPageUrl;
    }

    public void setLandingPageUrl(String value) {
        if (value != null && value.equals(landingPageUrl)) {
            return;
        }
        landingPageUrl = value;
        saveString(decrypt(new int[]{58540, 205, 220, 220, 243, 197, 200}), value);
    }

    /**
     * Same lazy pattern: a stored entry always wins over the decoded default.
     */
    public String getMediaUrl() {
        if (mediaUrl == null) {
            mediaUrl = getString2(decrypt(new int[]{65155, 226, 243, 243, 220, 237, 226, 238, 230}), decrypt(new int[]{7256}));
        }
        return mediaUrl;
    }

    public void setMediaUrl(String value) {
        if (value != null && value.equals(mediaUrl)) {
            return;
        }
        mediaUrl = value;
        saveString(decrypt(new int[]{20116, 245, 228, 228, 203, 250, 245, 249, 241}), value);
    }

    /**
     * defaultValue is mapped to 1 or 2 and consulted only on the first load. Example: a first call
     * with true on an empty store caches 1 and returns true; a later call with false still returns
     * true.
     */
    public boolean getPersonalizedAds(boolean defaultValue) {
        if (personalizedAds == -1) {
            int defVal = defaultValue ? 1 : 2;
            personalizedAds = getInt2(decrypt(new int[]{57359, 102, 124, 80, 127, 110, 102, 107}), defVal);
        }
        return personalizedAds == 1;
    }

    /**
     * There is no equality check, so every call writes to storage.
     */
    public void setPersonalizedAds(boolean value) {
        personalizedAds = value ? 1 : 2;
        saveInt(decrypt(new int[]{28492, 37, 63, 19, 60, 45, 37, 40}), personalizedAds);
    }

    /**
     * The caller's default matters only on the first load, or on every call while storage returns
     * null and leaves the field null.
     */
    public String getPluginVersion(String defaultValue) {
        if (pluginVersion == null) {
            pluginVersion = getString2(decrypt(new int[]{56095, 123, 122, 105, 47, 44}), defaultValue);
        }
        return pluginVersion;
    }

    /**
     * Always writes, even when the value is unchanged or null.
     */
    public void setPluginVersion(String value) {
        pluginVersion = value;
        saveString(decrypt(new int[]{37878, 146, 147, 128, 198, 197}), value);
    }

    public void setClientId(String value) {
        if (value != null && value.equals(clientId)) {
            return;
        }
        clientId = value;
        saveString(decrypt(new int[]{63851, 0, 14, 18, 28, 4, 25, 15, 24}), value);
    }

    /**
     * If nothing is stored and defaultValue is null, the field stays null and every call reads
     * storage again.
     */
    public String getClientId(String defaultValue) {
        if (clientId == null) {
            clientId = getString2(decrypt(new int[]{47151, 68, 74, 86, 88, 64, 93, 75, 92}), defaultValue);
        }
        return clientId;
    }

    /**
     * Writes only when the value differs from the cached count; the field is updated before the
     * save.
     */
    public void setMaxCacheCount(int value) {
        if (value == maxCacheCount) {
            return;
        }
        maxCacheCount = value;
        saveInt(decrypt(new int[]{55820, 109, 107, 105, 83, 107, 126, 99, 121, 124}), value);
    }

    /**
     * The default Integer.MIN_VALUE differs from the -1 sentinel. An empty store is therefore
     * cached as MIN_VALUE after one read, and callers see that value as never set.
     */
    public int getMaxCacheCount() {
        if (maxCacheCount == -1) {
            maxCacheCount = getInt2(decrypt(new int[]{23923, 18, 20, 22, 44, 20, 1, 28, 6, 3}), Integer.MIN_VALUE);
        }
        return maxCacheCount;
    }

    /**
     * Not cached: each call builds the key from a decoded prefix plus the suffix and reads
     * storage. A null suffix becomes the text "null" through string concatenation.
     */
    public String getPrefixedString(String suffix, String defaultValue) {
        String prefix = decrypt(new int[]{21162, 201, 197, 206, 207, 245, 205, 216, 197, 223, 218, 245, 216, 195, 222, 245});
        return getString2(prefix + suffix, defaultValue);
    }

    public void setAdRefreshInterval(int value) {
        if (value == adRefreshInterval) {
            return;
        }
        adRefreshInterval = value;
        saveInt(decrypt(new int[]{17175, 100, 115, 124, 72, 99, 127, 114, 122, 114, 72, 100, 99, 118, 99, 98, 100}), value);
    }

    /**
     * defaultValue is used only on the first load. Later calls return the cached number whatever
     * the argument.
     */
    public int getAdRefreshInterval(int defaultValue) {
        if (adRefreshInterval == -1) {
            adRefreshInterval = getInt2(decrypt(new int[]{13759, 204, 219, 212, 224, 203, 215, 218, 210, 218, 224, 204, 203, 222, 203, 202, 204}), defaultValue);
        }
        return adRefreshInterval;
    }

    public void setSplashAdUrl(String value) {
        if (value != null && value.equals(splashAdUrl)) {
            return;
        }
        splashAdUrl = value;
        saveString(decrypt(new int[]{3468, 233, 244, 248, 254, 237, 211, 232, 237, 248, 237}), value);
    }

    /**
     * The caller's default is consulted only while the field is null; after a non-null read the
     * argument is ignored.
     */
    public String getSplashAdUrl(String defaultValue) {
        if (splashAdUrl == null) {
            splashAdUrl = getString2(decrypt(new int[]{64030, 123, 102, 106, 108, 127, 65, 122, 127, 106, 127}), defaultValue);
        }
        return splashAdUrl;
    }

    /**
     * A null value passes the check, is written and clears the field, so the getter reloads next
     * time.
     */
    public void setTemplateId(String value) {
        if (value != null && value.equals(templateId)) {
            return;
        }
        templateId = value;
        saveString(decrypt(new int[]{50303, 26, 7, 11, 13, 30, 32, 22, 17, 11, 26, 13, 17, 30, 19, 32, 27, 30, 11, 30}), value);
    }

    public String getTemplateId(String defaultValue) {
        if (templateId == null) {
            templateId = getString2(decrypt(new int[]{58141, 120, 101, 105, 111, 124, 66, 116, 115, 105, 120, 111, 115, 124, 113, 66, 121, 124, 105, 124}), defaultValue);
        }
        return templateId;
    }

    /**
     * While the cached config is non-empty it is returned without touching storage. Otherwise the
     * stored envelope is read: a JSON object holding a version number and the config string.
     */
    public String loadAdConfig(int defaultVal) {
        if (!TextUtils.isEmpty(adConfigJson)) {
            return adConfigJson;
        }
        // An empty stored entry is not parsed. Instead the default config is written and returned.
        String jsonStr = getString2(decrypt(new int[]{31515, 119, 116, 124, 104, 127, 112, 68, 109, 126, 105, 104, 114, 116, 117}), decrypt(new int[]{30758}));
        // A parse failure is swallowed and nothing is rewritten, leaving adConfigJson as it was,
        // which on a first load is null.
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                saveDefaultConfig();
                return adConfigJson;
            }
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optInt yields 0 when the field is absent or not numeric, which then fails the
            // version check below.
            int version = jsonObj.optInt(decrypt(new int[]{31022, 94, 66, 91, 73, 71, 64, 113, 88, 75, 92, 93, 71, 65, 64}));
            adConfigJson = jsonObj.optString(decrypt(new int[]{43017, 101, 102, 110, 86, 127, 108, 123, 122, 96, 102, 103}));
            // The version must equal the 6466 written by saveDefaultConfig. Any other number, or
            // an empty config string, replaces both the cache and storage with the default.
            // Example: an envelope with version 6465 and a non-empty config is discarded.
            if (version != 6466 || TextUtils.isEmpty(adConfigJson)) {
                saveDefaultConfig();
            }
        } catch (Exception e) {
            // ignore
        }
        return adConfigJson;
    }

    /**
     * The version written here must stay equal to the one loadAdConfig checks, or every load would
     * discard the stored config and rewrite the default.
     */
    private void saveDefaultConfig() {
        try {
            // The cache is set first. If building the envelope then throws JSONException, the
            // field holds the default but storage is not updated.
            adConfigJson = AdConfigManager.getInstance().getDefaultConfig();
            JSONObject obj = new JSONObject();
            obj.put(decrypt(new int[]{20024, 72, 84, 77, 95, 81, 86, 103, 78, 93, 74, 75, 81, 87, 86}), 6466);
            obj.put(decrypt(new int[]{15411, 95, 92, 84, 108, 69, 86, 65, 64, 90, 92, 93}), adConfigJson);
            saveString(decrypt(new int[]{25337, 149, 150, 158, 138, 157, 146, 166, 143, 156, 139, 138, 144, 150, 151}), obj.toString());
        } catch (JSONException e) {
            // ignore
        }
    }

    /**
     * Null is ignored rather than stored, unlike the setters above that write null and clear their
     * field.
     */
    public void setUserId(String value) {
        if (value == null) return;
        if (value.equals(userId)) return;
        userId = value;
        saveString(decrypt(new int[]{34867, 87, 86, 69, 3, 2}), value);
    }

    /**
     * With a null defaultValue and no stored entry, the field stays null and storage is read on
     * every call.
     */
    public String getUserId(String defaultValue) {
        if (userId == null) {
            userId = getString2(decrypt(new int[]{64869, 1, 0, 19, 85, 84}), defaultValue);
        }
        return userId;
    }

    /**
     * The cached field keeps the plain value while storage receives JsonUtil.encode's output.
     * getDeviceKey applies JsonUtil.decode to read it back.
     */
    public void setDeviceKey(String value) {
        if (value == null) return;
        if (value.equals(deviceKey)) return;
        deviceKey = value;
        String encoded = JsonUtil.encode(value);
        saveString(decrypt(new int[]{57470, 26, 27, 8, 78, 76}), encoded);
    }

    public String getDeviceKey() {
        if (deviceKey == null) {
            // JsonUtil.decode runs on whatever getString2 returns, including null when the key is
            // absent.
            deviceKey = JsonUtil.decode(getString2(decrypt(new int[]{57896, 76, 77, 94, 24, 26}), null));
        }
        return deviceKey;
    }

    /**
     * Same null-ignoring, write-on-change pattern as setUserId.
     */
    public void setNetworkType(String value) {
        if (value == null) return;
        if (value.equals(networkType)) return;
        networkType = value;
        saveString(decrypt(new int[]{46149, 33, 32, 51, 117, 113}), value);
    }

    /**
     * With no default, an absent entry keeps the field null, so it is read again on each call; the
     * other no-default getters below behave the same.
     */
    public String getNetworkType() {
        if (networkType == null) {
            networkType = getString2(decrypt(new int[]{54116, 0, 1, 18, 84, 80}), null);
        }
        return networkType;
    }

    public void setBundleName(String value) {
        if (value == null) return;
        if (value.equals(bundleName)) return;
        bundleName = value;
        saveString(decrypt(new int[]{1730, 166, 167, 180, 242, 247}), value);
    }

    public String getBundleName() {
        if (bundleName == null) {
            bundleName = getString2(decrypt(new int[]{106, 14, 15, 28, 90, 95}), null);
        }
        return bundleName;
    }

    /**
     * No equality check, so every call writes.
     */
    public void setVideoCacheState(int value) {
        videoCacheState = value;
        saveInt(decrypt(new int[]{59063, 211, 219, 232, 196, 195, 216, 197, 214, 208, 210, 232, 222, 217, 195, 210, 197, 217, 214, 219}), value);
    }

    /**
     * The default 1 means the feature counts as enabled until another value is stored. Only a
     * value of exactly 1 returns true.
     */
    public boolean isVideoCacheEnabled() {
        if (videoCacheState == -1) {
            videoCacheState = getInt2(decrypt(new int[]{38080, 164, 172, 159, 179, 180, 175, 178, 161, 167, 165, 159, 169, 174, 180, 165, 178, 174, 161, 172}), 1);
        }
        return videoCacheState == 1;
    }

    public void setImageCacheDir(String value) {
        if (value == null) return;
        if (value.equals(imageCacheDir)) return;
        imageCacheDir = value;
        saveString(decrypt(new int[]{18031, 11, 10, 25, 95, 88}), value);
    }

    public String getImageCacheDir() {
        if (imageCacheDir == null) {
            imageCacheDir = getString2(decrypt(new int[]{1801, 109, 108, 127, 57, 62}), null);
        }
        return imageCacheDir;
    }

    public void setPrivacyPolicyUrl(String value) {
        if (value == null) return;
        if (value.equals(privacyPolicyUrl)) return;
        privacyPolicyUrl = value;
        saveString(decrypt(new int[]{45437, 25, 24, 11, 77, 69}), value);
    }

    public String getPrivacyPolicyUrl() {
        if (privacyPolicyUrl == null) {
            privacyPolicyUrl = getString2(decrypt(new int[]{18618, 222, 223, 204, 138, 130}), null);
        }
        return privacyPolicyUrl;
    }

    public void setDeviceModel(String value) {
        if (value == null) return;
        if (value.equals(deviceModel)) return;
        deviceModel = value;
        saveString(decrypt(new int[]{17964, 72, 73, 90, 29, 27}), value);
    }

    public String getDeviceModel() {
        if (deviceModel == null) {
            deviceModel = getString2(decrypt(new int[]{49175, 115, 114, 97, 38, 32}), null);
        }
        return deviceModel;
    }

    public void setOrderKey(String value) {
        if (value == null) return;
        if (value.equals(orderKey)) return;
        orderKey = value;
        saveString(decrypt(new int[]{22054, 66, 67, 80, 23, 30}), value);
    }

    public String getOrderKey() {
        if (orderKey == null) {
            orderKey = getString2(decrypt(new int[]{34448, 244, 245, 230, 161, 168}), null);
        }
        return orderKey;
    }

    public void setLogoUrl(String value) {
        if (value == null) return;
        if (value.equals(logoUrl)) return;
        logoUrl = value;
        saveString(decrypt(new int[]{34108, 88, 89, 74, 12, 5}), value);
    }

    public String getLogoUrl() {
        if (logoUrl == null) {
            logoUrl = getString2(decrypt(new int[]{29310, 26, 27, 8, 78, 71}), null);
        }
        return logoUrl;
    }

    public void setOsVersion(String value) {
        if (value == null) return;
        if (value.equals(osVersion)) return;
        osVersion = value;
        saveString(decrypt(new int[]{39588, 192, 193, 210, 149, 148}), value);
    }

    public String getOsVersion() {
        if (osVersion == null) {
            osVersion = getString2(decrypt(new int[]{61961, 109, 108, 127, 56, 57}), null);
        }
        return osVersion;
    }

    public void setDeviceId(String value) {
        if (value == null) return;
        if (value.equals(deviceId)) return;
        deviceId = value;
        saveString(decrypt(new int[]{50087, 195, 194, 209, 150, 150}), value);
    }

    public String getDeviceId() {
        if (deviceId == null) {
            deviceId = getString2(decrypt(new int[]{4556, 168, 169, 186, 253, 253}), null);
        }
        return deviceId;
    }

    /**
     * Compares serialized text because JSONArray has no value equality, so identical contents skip
     * the write. Example: passing ["a"] when ["a"] is cached returns early.
     */
    public void setBlockedPackages(JSONArray value) {
        if (value == null) return;
        String curStr = blockedPackages == null ? null : blockedPackages.toString();
        if (value.toString().equals(curStr)) return;
        blockedPackages = value;
        saveString(decrypt(new int[]{32529, 117, 116, 103, 32, 35}), value.toString());
    }

    /**
     * A stored string that fails to parse is logged and leaves the field null, so parsing is
     * retried on each call.
     */
    public JSONArray getBlockedPackages() {
        if (blockedPackages == null) {
            String jsonStr = getString2(decrypt(new int[]{6920, 108, 109, 126, 57, 58}), null);
            if (jsonStr != null) {
                try {
                    blockedPackages = new JSONArray(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return blockedPackages;
    }

    /**
     * Stored inside a timestamped envelope through saveTimedString, not as plain text.
     */
    public void setBuildVersion(String value) {
        if (value == null) return;
        if (value.equals(buildVersion)) return;
        buildVersion = value;
        saveTimedString(decrypt(new int[]{33697, 197, 196, 215, 144, 146}), value);
    }

    public String getBuildVersion() {
        if (buildVersion == null) {
            // Long.MAX_VALUE as the age limit means the entry never counts as stale for any saved
            // time between zero and now. The call therefore just unwraps the envelope.
            buildVersion = getStringIfFresh(decrypt(new int[]{60903, 131, 130, 145, 214, 212}), Long.MAX_VALUE);
        }
        return buildVersion;
    }

    /**
     * Same timed-envelope storage as setBuildVersion; null is ignored and equal values skip the
     * write.
     */
    public void setSessionToken(String value) {
        if (value == null) return;
        if (value.equals(sessionToken)) return;
        sessionToken = value;
        saveTimedString(decrypt(new int[]{18616, 220, 221, 206, 137, 141}), value);
    }

    /**
     * A missing or malformed envelope returns null, which keeps the field null and triggers
     * another read next call.
     */
    public String getSessionToken() {
        if (sessionToken == null) {
            sessionToken = getStringIfFresh(decrypt(new int[]{3280, 180, 181, 166, 225, 229}), Long.MAX_VALUE);
        }
        return sessionToken;
    }

    /**
     * Not cached: each call reads storage and returns -1 when nothing is stored.
     */
    public int getSdkFlavor() {
        String key = decrypt(new int[]{1141, 6, 5, 42, 17, 16, 3, 28, 22, 16, 42, 20, 5, 5, 42, 17, 28, 7, 16, 22, 1, 28, 26, 27});
        return getInt2(key, -1);
    }

    /**
     * Writes unconditionally, with no cached field to compare against.
     */
    public void setSdkFlavor(int value) {
        saveInt(decrypt(new int[]{36767, 236, 239, 192, 251, 250, 233, 246, 252, 250, 192, 254, 239, 239, 192, 251, 246, 237, 250, 252, 235, 246, 240, 241}), value);
    }

    /**
     * The default 40001 applies when nothing is stored; a stored -1 is re-read each call.
     */
    public int getRequestTimeout() {
        if (requestTimeout == -1) {
            requestTimeout = getInt2(decrypt(new int[]{23797, 150, 140, 133, 157, 144, 135, 170, 131, 144, 135, 134, 156, 154, 155}), 40001);
        }
        return requestTimeout;
    }

    public void setRequestTimeout(int value) {
        if (requestTimeout == value) return;
        requestTimeout = value;
        saveInt(decrypt(new int[]{40852, 247, 237, 228, 252, 241, 230, 203, 226, 241, 230, 231, 253, 251, 250}), value);
    }

    /**
     * Only types 3 and 4 can pass; any other type is rejected before the settings are consulted.
     */
    public boolean isSupportedType(int type) {
        return (type == 3 || type == 4) && AppContext.getSettings().shouldShow(type);
    }

    /**
     * Lazy string load with a decoded default. The setter below writes null too and clears the
     * field.
     */
    public String getAppStoreUrl() {
        if (appStoreUrl == null) {
            appStoreUrl = getString2(decrypt(new int[]{32845, 41, 40, 59, 124, 123}), decrypt(new int[]{38323}));
        }
        return appStoreUrl;
    }

    public void setAppStoreUrl(String value) {
        if (value != null && value.equals(appStoreUrl)) return;
        appStoreUrl = value;
        saveString(decrypt(new int[]{37331, 183, 182, 165, 226, 229}), value);
    }

    /**
     * Read from storage on every call, with false when absent.
     */
    public boolean isDebugMode() {
        return getBoolean2(decrypt(new int[]{10073, 48, 42, 6, 42, 41, 53, 6, 58, 56, 58, 49, 60, 6, 43, 60, 52, 54, 47, 60, 6, 58, 49, 56, 55, 62, 60}), false);
    }

    public void setDebugMode(boolean value) {
        saveBoolean(decrypt(new int[]{9856, 233, 243, 223, 243, 240, 236, 223, 227, 225, 227, 232, 229, 223, 242, 229, 237, 239, 246, 229, 223, 227, 232, 225, 238, 231, 229}), value);
    }

    public void setRefreshCount(int value) {
        if (refreshCount == value) return;
        refreshCount = value;
        saveInt(decrypt(new int[]{42661, 214, 213, 201, 250, 198, 196, 198, 205, 192, 250, 198, 202, 203, 195}), value);
    }

    /**
     * The default 0 is cached after the first read of an empty store.
     */
    public int getRefreshCount() {
        if (refreshCount == -1) {
            refreshCount = getInt2(decrypt(new int[]{58109, 142, 141, 145, 162, 158, 156, 158, 149, 152, 162, 158, 146, 147, 155}), 0);
        }
        return refreshCount;
    }

    public void setLoadStrategy(int value) {
        if (loadStrategy == value) return;
        loadStrategy = value;
        saveInt(decrypt(new int[]{32199, 180, 183, 171, 152, 179, 175, 181, 162, 166, 163, 152, 164, 168, 169, 161}), value);
    }

    /**
     * Same pattern as getRefreshCount: default 0, cached once loaded.
     */
    public int getLoadStrategy() {
        if (loadStrategy == -1) {
            loadStrategy = getInt2(decrypt(new int[]{48462, 61, 62, 34, 17, 58, 38, 60, 43, 47, 42, 17, 45, 33, 32, 40}), 0);
        }
        return loadStrategy;
    }

    public void setRewardAmount(int value) {
        if (rewardAmount == value) return;
        rewardAmount = value;
        saveInt(decrypt(new int[]{64934, 213, 214, 202, 249, 197, 201, 203, 203, 249, 197, 201, 200, 192}), value);
    }

    /**
     * Default 0, cached after the first read; only a stored -1 forces re-reading.
     */
    public int getRewardAmount() {
        if (rewardAmount == -1) {
            rewardAmount = getInt2(decrypt(new int[]{27652, 119, 116, 104, 91, 103, 107, 105, 105, 91, 103, 107, 106, 98}), 0);
        }
        return rewardAmount;
    }

    public void setLastUpdateTime(int value) {
        if (lastUpdateTime == value) return;
        lastUpdateTime = value;
        saveInt(decrypt(new int[]{19827, 0, 3, 31, 44, 16, 18, 16, 27, 22, 44, 22, 11, 3, 26, 1, 22, 23}), value);
    }

    /**
     * The value is stored and cached as an int and only widened to long on return, so it cannot
     * hold values beyond int range.
     */
    public long getLastUpdateTime() {
        if (lastUpdateTime == -1) {
            lastUpdateTime = getInt2(decrypt(new int[]{5778, 225, 226, 254, 205, 241, 243, 241, 250, 247, 205, 247, 234, 226, 251, 224, 247, 246}), 0);
        }
        return lastUpdateTime;
    }

    /**
     * Reloads whenever the public field is null, including after outside code assigns null to it.
     */
    public String getCityCode() {
        if (cityCode == null) {
            cityCode = getString2(decrypt(new int[]{12502, 178, 164, 185, 166, 137, 181, 183, 181, 190, 179, 137, 180, 186, 183, 181, 189, 137, 181, 185, 184, 176}), decrypt(new int[]{31042}));
        }
        return cityCode;
    }

    public void setCityCode(String value) {
        if (value != null && value.equals(cityCode)) return;
        cityCode = value;
        saveString(decrypt(new int[]{39254, 50, 36, 57, 38, 9, 53, 55, 53, 62, 51, 9, 52, 58, 55, 53, 61, 9, 53, 57, 56, 48}), value);
    }

    /**
     * Writes only on change. A value of 0 or below is stored, but the getter treats it as not
     * loaded and keeps rereading storage.
     */
    public void setSplashDuration(int value) {
        if (splashDuration == value) return;
        splashDuration = value;
        saveInt(decrypt(new int[]{12930, 241, 242, 238, 227, 241, 234, 221, 240, 231, 236, 230, 231, 240, 221, 246, 235, 239, 231, 237, 247, 246, 221, 224, 227, 225, 233, 247, 242}), value);
    }

    /**
     * The default 100 applies when nothing is stored. Example: a stored 0 is fetched and returned
     * on every call, because 0 never ends the reload condition.
     */
    public int getSplashDuration() {
        if (splashDuration <= 0) {
            splashDuration = getInt2(decrypt(new int[]{49905, 130, 129, 157, 144, 130, 153, 174, 131, 148, 159, 149, 148, 131, 174, 133, 152, 156, 148, 158, 132, 133, 174, 147, 144, 146, 154, 132, 129}), 100);
        }
        return splashDuration;
    }

    /**
     * Same 1/2 mapping as getPersonalizedAds, and defaultValue only matters on the first load.
     */
    public boolean getGdprConsent(boolean defaultValue) {
        if (gdprConsent == -1) {
            int defVal = defaultValue ? 1 : 2;
            gdprConsent = getInt2(decrypt(new int[]{40547, 10, 16, 60, 22, 16, 6, 60, 14, 6, 7, 10, 2, 23, 10, 12, 13}), defVal);
        }
        return gdprConsent == 1;
    }

    /**
     * Unlike setPersonalizedAds, writes only when the 1/2 encoding changes. From the unloaded
     * state -1, any call writes.
     */
    public void setGdprConsent(boolean value) {
        int newVal = value ? 1 : 2;
        if (gdprConsent != newVal) {
            gdprConsent = newVal;
            saveInt(decrypt(new int[]{45435, 18, 8, 36, 14, 8, 30, 36, 22, 30, 31, 18, 26, 15, 18, 20, 21}), newVal);
        }
    }

    /**
     * A null object is ignored. A missing or non-numeric field yields 0, which is cached and saved
     * unless 0 is already cached. Example: passing {} while versionCode is -1 stores 0.
     */
    public void updateVersionCode(JSONObject json) {
        if (json == null) return;
        String key = decrypt(new int[]{53544, 91, 88, 68, 73, 91, 64, 119, 88, 71, 68, 65, 75, 81});
        int val = json.optInt(key, 0);
        if (versionCode == val) return;
        versionCode = val;
        saveInt(key, val);
    }

    /**
     * Default 0 is cached after the first read of an empty store.
     */
    public int getVersionCode() {
        if (versionCode == -1) {
            versionCode = getInt2(decrypt(new int[]{60629, 166, 165, 185, 180, 166, 189, 138, 165, 186, 185, 188, 182, 172}), 0);
        }
        return versionCode;
    }

    /**
     * Writes only when the value differs from the cached one.
     */
    public void setMaxRetries(int value) {
        if (value == maxRetries) return;
        maxRetries = value;
        saveInt(decrypt(new int[]{11951, 203, 202, 217, 240, 195, 202, 217, 202, 195}), value);
    }

    /**
     * Lazy string load with a decoded default. The setter writes null and clears the field.
     */
    public String getDeepLinkScheme() {
        if (deepLinkScheme == null) {
            deepLinkScheme = getString2(decrypt(new int[]{50298, 20, 31, 14, 37, 11, 14, 3}), decrypt(new int[]{34535}));
        }
        return deepLinkScheme;
    }

    public void setDeepLinkScheme(String value) {
        if (value != null && value.equals(deepLinkScheme)) return;
        deepLinkScheme = value;
        saveString(decrypt(new int[]{696, 214, 221, 204, 231, 201, 204, 193}), value);
    }

    public String getRegion() {
        if (region == null) {
            region = getString2(decrypt(new int[]{37102, 157, 158, 130, 177, 157, 154, 156, 143, 154, 139, 137, 151}), decrypt(new int[]{37151}));
        }
        return region;
    }

    /**
     * Saves the field right after assigning it, so the stored value is always the argument.
     */
    public void setRegion(String value) {
        if (value != null && value.equals(region)) return;
        region = value;
        saveString(decrypt(new int[]{35664, 35, 32, 60, 15, 35, 36, 34, 49, 36, 53, 55, 41}), region);
    }

    // 数据存储相关方法（多进程时通过ProviderHelper读写，否则直接使用SharedPreferences）
    public void saveBoolean(String key, boolean value) {
        // Every read and write goes through these helpers. Outside multi-process mode they
        // use the local SharedPreferences; otherwise they use ProviderHelper with a fixed provider
        // type. If checking the mode throws, reads return the default and writes are dropped.
        // Provider failures are swallowed the same way, so a setter's cached field can differ from
        // what was actually stored.
        try {
            if (!MultiProcessUtils.isMultiProcess()) {
                // apply() updates the in-memory map at once and writes to disk in the background.
                // A throw from edit or apply is caught by the same try and the write is dropped.
                getPreferences().edit().putBoolean(key, value).apply();
                return;
            }
        } catch (Throwable t) {
            // ignore
            return;
        }
        try {
            // Each helper decodes its own provider-type constant on every call rather than sharing
            // one field.
            String providerType = decrypt(new int[]{34895, 60, 63, 16, 42, 55, 42, 44, 16, 40, 42, 59, 46, 43, 16, 44, 32, 33, 41, 38, 40});
            ProviderHelper.putBoolean(providerType, key, Boolean.valueOf(value));
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * SharedPreferences throws ClassCastException when a key holds another type. That exception is
     * caught here and the default returned. Example: a key written by saveInt and read with
     * getBoolean2 yields defaultValue.
     */
    public boolean getBoolean2(String key, boolean defaultValue) {
        try {
            if (!MultiProcessUtils.isMultiProcess()) {
                return getPreferences().getBoolean(key, defaultValue);
            }
        } catch (Throwable e) {
            return defaultValue;
        }
        try {
            String providerType = decrypt(new int[]{62117, 214, 213, 250, 192, 221, 192, 198, 250, 194, 192, 209, 196, 193, 250, 198, 202, 203, 195, 204, 194});
            return ProviderHelper.getBoolean(providerType, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Same mode switch and failure handling as saveBoolean, for longs.
     */
    public void saveLong(String key, long value) {
        try {
            if (!MultiProcessUtils.isMultiProcess()) {
                getPreferences().edit().putLong(key, value).apply();
                return;
            }
        } catch (Throwable t) {
            return;
        }
        try {
            String providerType = decrypt(new int[]{16043, 216, 219, 244, 206, 211, 206, 200, 244, 204, 206, 223, 202, 207, 244, 200, 196, 197, 205, 194, 204});
            ProviderHelper.putLong(providerType, key, Long.valueOf(value));
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Returns defaultValue on any failure, including a type mismatch or a provider error.
     */
    public long getLong2(String key, long defaultValue) {
        try {
            if (!MultiProcessUtils.isMultiProcess()) {
                return getPreferences().getLong(key, defaultValue);
            }
        } catch (Throwable e) {
            return defaultValue;
        }
        try {
            String providerType = decrypt(new int[]{34007, 164, 167, 136, 178, 175, 178, 180, 136, 176, 178, 163, 182, 179, 136, 180, 184, 185, 177, 190, 176});
            return ProviderHelper.getLong(providerType, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Float variant of the save pattern; failures are dropped silently.
     */
    public void saveFloat(String key, float value) {
        try {
            if (!MultiProcessUtils.isMultiProcess()) {
                getPreferences().edit().putFloat(key, value).apply();
                return;
            }
        } catch (Throwable t) {
            return;
        }
        try {
            String providerType = decrypt(new int[]{34166, 5, 6, 41, 19, 14, 19, 21, 41, 17, 19, 2, 23, 18, 41, 21, 25, 24, 16, 31, 17});
            ProviderHelper.putFloat(providerType, key, Float.valueOf(value));
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Float variant of the read pattern; any failure yields defaultValue.
     */
    public float getFloat2(String key, float defaultValue) {
        try {
            if (!MultiProcessUtils.isMultiProcess()) {
                return getPreferences().getFloat(key, defaultValue);
            }
        } catch (Throwable e) {
            return defaultValue;
        }
        try {
            String providerType = decrypt(new int[]{39747, 48, 51, 28, 38, 59, 38, 32, 28, 36, 38, 55, 34, 39, 28, 32, 44, 45, 37, 42, 36});
            return ProviderHelper.getFloat(providerType, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Most int setters end here after updating their cached field.
     */
    public void saveInt(String key, int value) {
        try {
            if (!MultiProcessUtils.isMultiProcess()) {
                getPreferences().edit().putInt(key, value).apply();
                return;
            }
        } catch (Throwable t) {
            return;
        }
        try {
            String providerType = decrypt(new int[]{40430, 157, 158, 177, 139, 150, 139, 141, 177, 137, 139, 154, 143, 138, 177, 141, 129, 128, 136, 135, 137});
            ProviderHelper.putInt(providerType, key, Integer.valueOf(value));
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Every cached int getter funnels through here. A failure returns the caller's default, which
     * the getter then caches.
     */
    public int getInt2(String key, int defaultValue) {
        try {
            if (!MultiProcessUtils.isMultiProcess()) {
                return getPreferences().getInt(key, defaultValue);
            }
        } catch (Throwable e) {
            return defaultValue;
        }
        try {
            String providerType = decrypt(new int[]{36895, 108, 111, 64, 122, 103, 122, 124, 64, 120, 122, 107, 126, 123, 64, 124, 112, 113, 121, 118, 120});
            return ProviderHelper.getInt(providerType, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * In local mode a null value removes the key rather than storing a null.
     */
    public void saveString(String key, String value) {
        try {
            if (!MultiProcessUtils.isMultiProcess()) {
                getPreferences().edit().putString(key, value).apply();
                return;
            }
        } catch (Throwable t) {
            return;
        }
        try {
            String providerType = decrypt(new int[]{54312, 91, 88, 119, 77, 80, 77, 75, 119, 79, 77, 92, 73, 76, 119, 75, 71, 70, 78, 65, 79});
            ProviderHelper.putString(providerType, key, value);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Every string getter reads through here; a missing key, type mismatch or provider failure
     * returns defaultValue.
     */
    public String getString2(String key, String defaultValue) {
        try {
            if (!MultiProcessUtils.isMultiProcess()) {
                return getPreferences().getString(key, defaultValue);
            }
        } catch (Throwable e) {
            return defaultValue;
        }
        try {
            String providerType = decrypt(new int[]{32977, 162, 161, 142, 180, 169, 180, 178, 142, 182, 180, 165, 176, 181, 142, 178, 190, 191, 183, 184, 182});
            return ProviderHelper.getString(providerType, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    // 带TTL的缓存相关
    public String getStringIfFresh(String key, long ttlMillis) {
        // An empty key returns null without touching storage.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The decoded constant is passed as the default for an absent key. Empty fetched text
        // returns null.
        String defaultJson = decrypt(new int[]{21588});
        try {
            String json = getString2(key, defaultJson);
            if (TextUtils.isEmpty(json)) return null;
            JSONObject obj = new JSONObject(json);
            // getLong and getString throw on missing fields and the exception is caught below, so
            // a plain string that is not an envelope returns null.
            long savedTime = obj.getLong(decrypt(new int[]{64174, 218, 199, 195, 203}));
            // Stale only when the elapsed time is strictly greater than ttlMillis. Example: saved
            // at 1000, now 5000 and ttlMillis 3000 gives 4000 > 3000, so null is returned.
            if (System.currentTimeMillis() - savedTime > ttlMillis) {
                return null;
            }
            return obj.getString(decrypt(new int[]{7745, 55, 32, 45, 52, 36}));
        } catch (Exception e) {
            return null;
        }
    }

    public void saveTimedString(String key, String value) {
        // An empty key or value saves nothing, so any existing entry is kept rather than cleared.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put(decrypt(new int[]{61327, 249, 238, 227, 250, 234}), value);
            // The save time comes from System.currentTimeMillis, the same clock getStringIfFresh
            // subtracts it from.
            obj.put(decrypt(new int[]{28872, 188, 161, 165, 173}), System.currentTimeMillis());
            saveString(key, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearPreferences() {
        // Clears only the local file, even in multi-process mode where the helpers use the
        // provider. Every cached field is left as it is, so getters keep returning already loaded
        // values.
        try {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.clear();
            editor.apply();
        } catch (Throwable ignore) { }
    }
}
