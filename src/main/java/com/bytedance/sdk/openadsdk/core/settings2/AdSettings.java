/*
 * Holds per-ad numeric and string settings parsed from a JSON object, and offers static lookups
 * keyed by an AdInfo that tolerate nulls. The constructor reads each value with optInt or
 * optString, falling back to the same defaults as the field initializers, then passes the two
 * strings to AdTypeUtils.updateConfig. The static getters reach the AdInfo's AdSettings through
 * extractConfig and return that same default whenever the ad or its settings are missing, so
 * callers need no null checks. storeTo writes the fields back as a nested JSON object. A few other
 * statics read download, link and SDK-wide values straight from AdInfo and AppContext.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.openadsdk.core.ugeno.AdTypeUtils;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSettings {

    /**
     * These defaults match the fallbacks passed to optInt in the constructor and the values the
     * static getters return without settings. So a missing key, a null config and a missing ad all
     * yield the same number.
     */
    private int sampleRate = 1;

    private int priority = 0;
    private int errorLimit = -1;

    /**
     * Flag fields use 1 for on; the is... methods treat any other value, such as 2 or -1, as off.
     */
    private int preloadEnabled = 0;
    private int autoPlayEnabled = 0;
    private int cacheDuration = 300;

    private int fallbackEnabled = 1;
    private int retryCount = 0;
    private int batchSize = 1;
    private int maxConcurrency = 1;
    private int timeoutSeconds = 1;
    private int pollInterval = 1;
    private int bufferCount = 1;
    private int cacheSizeMb = 30;
    private int downloadEnabled = 0;

    private int primaryEnabled = 0;
    private int maxRetry = 0;
    private int fileLimit = 0;
    /**
     * Both stay null when the constructor gets a null config; otherwise optString gives an empty
     * string for a missing key.
     */
    private String configUrl, configKey;

    public AdSettings(JSONObject config) {
        // A null config keeps every default and skips the updateConfig call at the end.
        if( config == null )
            return;

        // Each key is decoded at runtime by decrypt_string.decrypt; optInt returns the given
        // fallback when the key is absent or its value can't be coerced to an int.
        sampleRate = config.optInt(decrypt_string.decrypt(new int[]{46488, 249, 237, 236, 247, 199, 247, 232, 253, 246}), 1);
        priority = config.optInt(decrypt_string.decrypt(new int[]{40304, 20, 31, 7, 30, 28, 31, 17, 20, 47, 29, 31, 20, 21}), 0);

        preloadEnabled = config.optInt(decrypt_string.decrypt(new int[]{45780, 181, 161, 160, 187, 139, 183, 187, 186, 160, 166, 187, 184}), 0);
        autoPlayEnabled = config.optInt(decrypt_string.decrypt(new int[]{21196, 173, 185, 184, 163, 147, 175, 163, 162, 184, 190, 163, 160, 147, 175, 164, 163, 163, 191, 169}), 0);
        cacheDuration = config.optInt(decrypt_string.decrypt(new int[]{27385, 152, 140, 141, 150, 166, 154, 150, 151, 141, 139, 150, 149, 166, 141, 144, 148, 156}), 300);
        errorLimit = config.optInt(decrypt_string.decrypt(new int[]{59445, 81, 90, 66, 91, 89, 90, 84, 81, 106, 65, 76, 69, 80}), -1);
        fallbackEnabled = config.optInt(decrypt_string.decrypt(new int[]{37778, 251, 244, 205, 225, 231, 225, 226, 247, 252, 246, 205, 246, 253, 229, 252, 254, 253, 243, 246}), 1);
        retryCount = config.optInt(decrypt_string.decrypt(new int[]{12362, 35, 44, 21, 57, 47, 36, 46, 21, 41, 38, 35, 41, 33}), 0);
        batchSize = config.optInt(decrypt_string.decrypt(new int[]{33970, 214, 222, 237, 194, 221, 194, 199, 194}), 1);
        maxConcurrency = config.optInt(decrypt_string.decrypt(new int[]{59481, 52, 56, 43, 50, 60, 45, 6, 41, 54, 41, 44, 41}), 1);
        timeoutSeconds = config.optInt(decrypt_string.decrypt(new int[]{2608, 89, 86, 111, 64, 95, 64, 111, 92, 64}), 1);
        pollInterval = config.optInt(decrypt_string.decrypt(new int[]{27427, 83, 76, 83, 124, 86, 83, 124, 80, 87, 90, 79, 70, 124, 74, 71}), 1);
        bufferCount = config.optInt(decrypt_string.decrypt(new int[]{5842, 182, 190, 141, 188, 183, 166, 165, 189, 160, 185}), 1);
        cacheSizeMb = config.optInt(decrypt_string.decrypt(new int[]{15396, 64, 72, 123, 87, 77, 94, 65}), 30);
        downloadEnabled = config.optInt(decrypt_string.decrypt(new int[]{43461, 172, 163, 154, 177, 170, 164, 182, 177, 154, 168, 164, 183, 174, 160, 177}), 0);
        primaryEnabled = config.optInt(decrypt_string.decrypt(new int[]{20875, 238, 229, 234, 233, 231, 238, 212, 239, 228, 252, 229, 231, 228, 234, 239, 212, 228, 251, 255}), 0);
        maxRetry = config.optInt(decrypt_string.decrypt(new int[]{4028, 216, 208, 227, 207, 201, 207, 204, 217, 210, 216, 227, 204, 211, 204, 201, 204}), 0);
        fileLimit = config.optInt(decrypt_string.decrypt(new int[]{30463, 150, 140, 160, 138, 140, 154, 160, 144, 157, 146, 160, 156, 144, 145, 137, 154, 141, 139}), 0);
        configUrl = config.optString(decrypt_string.decrypt(new int[]{38362, 175, 189, 191, 180, 133, 175, 168, 182}));
        configKey = config.optString(decrypt_string.decrypt(new int[]{15503, 250, 232, 234, 225, 208, 226, 235, 186}));
        // Runs only for a non-null config and only after both strings are read, so each
        // constructed object pushes its pair exactly once.
        AdTypeUtils.updateConfig(configUrl, configKey);
    }

    /**
     * True only when primaryEnabled is exactly 1; a null ad or an ad without settings gives false.
     */
    public static boolean isPrimaryEnabled(AdInfo adInfo) {
        AdSettings params = extractConfig(adInfo);
        return params != null && (params.primaryEnabled == 1);
    }

    /**
     * The shared route from an ad to its settings for every static getter that reads an AdSettings
     * field; a null here always means those getters fall back to defaults.
     */
    private static AdSettings extractConfig(AdInfo adInfo) {
        if (adInfo == null) return null;
        return adInfo.getAdSettings();
    }

    /** How the ad's app is downloaded: its download config's type (0 without one). */
    public static int getDownloadMode(AdInfo adInfo) {
        AdInfo.DownloadConfig config = adInfo == null ? null : adInfo.getDownloadConfig();
        return config == null ? 0 : config.getDownloadType();
    }

    /** 1 when the ad carries a link of its own to open, else 0. */
    public static int getLinkMode(AdInfo adInfo) {
        LinkInfo link = adInfo == null ? null : adInfo.getLinkInfo();
        // TextUtils.isEmpty treats both a null and an empty URL as no link, so either gives 0.
        return link != null && !android.text.TextUtils.isEmpty(link.getLinkUrl()) ? 1 : 0;
    }

    /** How the ad's download tells its start: its download config's visible type (0 without one). */
    public static int getDownloadToastMode(AdInfo adInfo) {
        AdInfo.DownloadConfig config = adInfo == null ? null : adInfo.getDownloadConfig();
        return config == null ? 0 : config.getVisibleType();
    }

    /** The ad's download config value handed to the downloader: its intercept mode (0 without one). */
    public static int getDownloadConfigValue(AdInfo adInfo) {
        AdInfo.DownloadConfig config = adInfo == null ? null : adInfo.getDownloadConfig();
        return config == null ? 0 : config.getInterceptMode();
    }

    /** The SDK settings' download values (empty until the settings arrive). */
    public static JSONObject getSettingsJson() {
        // AppContext.getSettings may return null before the settings exist; in that case, and when
        // the config itself is null, each call gets a fresh empty object.
        com.bytedance.sdk.openadsdk.core.settings.SettingsManager settings =
                com.bytedance.sdk.openadsdk.core.AppContext.getSettings();
        JSONObject config = settings == null ? null : settings.getConfig();
        return config == null ? new JSONObject() : config;
    }

    /** The ad's link type as a number (0 when it has none or it isn't one). */
    public static int getLinkType(AdInfo adInfo) {
        if (adInfo == null || adInfo.getLinkType() == null) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 3 " gives 3, while "abc" or a number
            // too large for an int throws and yields 0.
            return Integer.parseInt(adInfo.getLinkType().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Static wrapper over getFileLimit that takes the ad and returns 0 when it has no settings.
     */
    public static int getFileLimitOf(AdInfo adInfo) {
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? 0 : adSettings.getFileLimit();
    }

    /**
     * Picks one of three strings: a fixed one without settings, a different fixed one when
     * fileLimit is exactly 1 and a splash config exists, and otherwise a description built from
     * both values.
     */
    public static String getStatusMessage(AdInfo adInfo) {
        AdSettings adSettings = extractConfig(adInfo);
        if( adSettings == null )
            return decrypt_string.decrypt(new int[]{28700, 127, 112, 115, 111, 121, 67, 115, 126, 113});

        int fileLimit = adSettings.getFileLimit();
        // adInfo can't be null here, because extractConfig returned settings only for a non-null
        // ad.
        String splashConfig = adInfo.getSplashConfig();

        if( fileLimit == 1 && splashConfig != null )
            return decrypt_string.decrypt(new int[]{39837, 242, 237, 248, 243});

        // Plain string concatenation, so a null splashConfig shows up as the text null; with
        // fileLimit 2, the result is the prefix, then 2, the separator and the splash config.
        return decrypt_string.decrypt(new int[]{23015, 132, 139, 136, 148, 130, 184}) + fileLimit + decrypt_string.decrypt(new int[]{10655, 192}) + splashConfig;
    }

    public static int getSampleRate(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? 1 : adSettings.sampleRate;
    }

    public static int getPriority(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? 0 : adSettings.priority;
    }

    public static int getErrorLimit(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? -1 : adSettings.errorLimit;
    }

    public static boolean isPreloadEnabled(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings != null && adSettings.preloadEnabled == 1;
    }

    public static boolean isAutoPlayEnabled(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings != null && adSettings.autoPlayEnabled == 1;
    }

    public static int getCacheDuration(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? 300 : adSettings.cacheDuration;
    }

    /**
     * Unlike the other flags this one defaults to true, so a missing ad or missing settings counts
     * as fallback enabled.
     */
    public static boolean isFallbackEnabledFor(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null || adSettings.fallbackEnabled == 1;
    }

    public static int getRetryCount(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? 0 : adSettings.retryCount;
    }

    public static int getBatchSizeFor(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? 1 : adSettings.batchSize;
    }

    public static int getMaxConcurrency(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? 1 : adSettings.maxConcurrency;
    }

    public static int getTimeoutSeconds(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? 1 : adSettings.timeoutSeconds;
    }

    public static int getBufferCount(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? 1 : adSettings.bufferCount;
    }

    // The configured size is in megabytes; the result is in bytes.
    public static int getCacheSizeBytes(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        // The default gives 30 * 1024 * 1024 = 31,457,280 bytes; the product is int arithmetic, so
        // a configured size of 2048 or more exceeds the int range and wraps.
        return adSettings == null ? 30 * 1024 * 1024 : adSettings.cacheSizeMb * 1024 * 1024;
    }

    public static boolean isDownloadEnabled(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings != null && adSettings.downloadEnabled == 1;
    }

    public static int getPollInterval(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? 1 : adSettings.pollInterval;
    }

    public static int getMaxRetryFor(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        return adSettings == null ? 0 : adSettings.maxRetry;
    }

    /**
     * With settings present this returns whatever the constructor stored: an empty string for a
     * missing key, or null if the settings were built from a null config.
     */
    public static String getConfigUrl(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        if( adSettings == null )
            return decrypt_string.decrypt(new int[]{23447});

        return adSettings.configUrl;
    }

    /**
     * Same rules as getConfigUrl: a fixed decoded string without settings, otherwise the stored
     * value, which may be empty or null.
     */
    public static String getConfigKey(AdInfo adInfo){
        AdSettings adSettings = extractConfig(adInfo);
        if( adSettings == null )
            return decrypt_string.decrypt(new int[]{15430});

        return adSettings.configKey;
    }

    /**
     * Writes all twenty fields into a new object and stores it in rootConfig under a single key,
     * replacing any value already there.
     */
    public void storeTo(JSONObject rootConfig) {
        try {
            // The object is filled completely before it is attached, so a JSONException on any put
            // leaves rootConfig unchanged.
            JSONObject obj = new JSONObject();

            obj.put(decrypt_string.decrypt(new int[]{13561, 152, 140, 141, 150, 166, 150, 137, 156, 151}), sampleRate);
            obj.put(decrypt_string.decrypt(new int[]{26355, 151, 156, 132, 157, 159, 156, 146, 151, 172, 158, 156, 151, 150}), priority);
            obj.put(decrypt_string.decrypt(new int[]{30340, 224, 235, 243, 234, 232, 235, 229, 224, 219, 240, 253, 244, 225}), errorLimit);

            obj.put(decrypt_string.decrypt(new int[]{27871, 190, 170, 171, 176, 128, 188, 176, 177, 171, 173, 176, 179}), preloadEnabled);
            obj.put(decrypt_string.decrypt(new int[]{2058, 107, 127, 126, 101, 85, 105, 101, 100, 126, 120, 101, 102, 85, 105, 98, 101, 101, 121, 111}), autoPlayEnabled);
            obj.put(decrypt_string.decrypt(new int[]{52956, 189, 169, 168, 179, 131, 191, 179, 178, 168, 174, 179, 176, 131, 168, 181, 177, 185}), cacheDuration);

            obj.put(decrypt_string.decrypt(new int[]{29046, 31, 16, 41, 5, 3, 5, 6, 19, 24, 18, 41, 18, 25, 1, 24, 26, 25, 23, 18}), fallbackEnabled);
            obj.put(decrypt_string.decrypt(new int[]{57697, 8, 7, 62, 18, 4, 15, 5, 62, 2, 13, 8, 2, 10}), retryCount);
            obj.put(decrypt_string.decrypt(new int[]{62689, 133, 141, 190, 145, 142, 145, 148, 145}), batchSize);
            obj.put(decrypt_string.decrypt(new int[]{16291, 206, 194, 209, 200, 198, 215, 252, 211, 204, 211, 214, 211}), maxConcurrency);
            obj.put(decrypt_string.decrypt(new int[]{63257, 112, 127, 70, 105, 118, 105, 70, 117, 105}), timeoutSeconds);
            obj.put(decrypt_string.decrypt(new int[]{19516, 76, 83, 76, 99, 73, 76, 99, 79, 72, 69, 80, 89, 99, 85, 88}), pollInterval);
            obj.put(decrypt_string.decrypt(new int[]{52140, 200, 192, 243, 194, 201, 216, 219, 195, 222, 199}), bufferCount);
            obj.put(decrypt_string.decrypt(new int[]{57326, 138, 130, 177, 157, 135, 148, 139}), cacheSizeMb);
            obj.put(decrypt_string.decrypt(new int[]{24991, 246, 249, 192, 235, 240, 254, 236, 235, 192, 242, 254, 237, 244, 250, 235}), downloadEnabled);

            obj.put(decrypt_string.decrypt(new int[]{16961, 36, 47, 32, 35, 45, 36, 30, 37, 46, 54, 47, 45, 46, 32, 37, 30, 46, 49, 53}), primaryEnabled);
            obj.put(decrypt_string.decrypt(new int[]{44836, 64, 72, 123, 87, 81, 87, 84, 65, 74, 64, 123, 84, 75, 84, 81, 84}), maxRetry);
            obj.put(decrypt_string.decrypt(new int[]{14776, 209, 203, 231, 205, 203, 221, 231, 215, 218, 213, 231, 219, 215, 214, 206, 221, 202, 204}), fileLimit);
            // JSONObject.put with a null value removes the key instead of storing a JSON null, so
            // null strings are left out of the output.
            obj.put(decrypt_string.decrypt(new int[]{59882, 159, 141, 143, 132, 181, 159, 152, 134}), configUrl);
            obj.put(decrypt_string.decrypt(new int[]{64976, 165, 183, 181, 190, 143, 189, 180, 229}), configKey);

            rootConfig.put(decrypt_string.decrypt(new int[]{28137, 141, 134, 158, 135, 133, 134, 136, 141, 182, 138, 134, 135, 143}), obj);

        } catch (JSONException e) {
            // The failure is only printed; storeTo returns normally, and the caller cannot tell
            // whether the write happened.
            e.printStackTrace();
        }
    }

    /**
     * Instance counterpart of getBatchSizeFor, read directly from this object with no default
     * handling.
     */
    public int getBatchSize() {
        return batchSize;
    }

    /**
     * Same exactly-1 rule as isFallbackEnabledFor, but without its default of true, because this
     * object always exists.
     */
    public boolean isFallbackEnabled() {
        return fallbackEnabled == 1;
    }

    /**
     * getFileLimitOf and getStatusMessage read the limit through this getter.
     */
    public int getFileLimit() {
        return fileLimit;
    }

    /**
     * Instance counterpart of getMaxRetryFor; it returns the parsed value or the default of 0.
     */
    public int getMaxRetry() {
        return maxRetry;
    }
}
