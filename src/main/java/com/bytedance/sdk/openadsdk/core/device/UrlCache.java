/*
 * Keeps one URL in memory and fills it, in order, from setUrl, from a stored entry in SdkSettings,
 * or from the SDK's AdConfigInfo, writing any value newly taken from the config back through
 * update. urlChecked records that setUrl received a non-empty URL; once it is set, both getters
 * skip the config fallback. getUrlWithFallback adds a second in-memory copy, cachedUrl, parsed
 * from a stored JSON record. That copy is accepted when it is fresh or when the caller allows
 * stale values.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.model.settings.config.AdConfigInfo;
import com.bytedance.sdk.openadsdk.tools.ToolsLogger;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 维护内存缓存并与持久化存储同步，缓存有效期为一天，提供带降级策略的获取方法。
 */
public class UrlCache {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    private static final long CACHE_EXPIRE_TIME = 24 * 60 * 60 * 1000;

    private static volatile String cachedUrl = "";
    private static volatile String currentUrl = "";
    private static volatile boolean urlChecked = false;

    public static void setUrl(String url) {
        try {
            // An empty URL is ignored and does not set urlChecked, so the config fallback stays
            // available.
            if (TextUtils.isEmpty(url)) return;

            urlChecked = true;
            currentUrl = url;

            ToolsLogger.log(7, currentUrl != null ? currentUrl : decrypt_string.decrypt(new int[]{55863}));
            update();
        } catch (Throwable ignored) {
        }
    }

    public static String getUrl() {
        if (TextUtils.isEmpty(currentUrl)) {
            // Reads the stored value under a one-day freshness limit; the null checks below cover
            // a null result.
            currentUrl = SdkSettings.getInstance().getStringIfFresh(decrypt_string.decrypt(new int[]{39796, 21, 4, 4, 43, 24, 27, 19, 43, 27, 21, 29, 16}),
                    24 * 60 * 60 * 1000L);
            ToolsLogger.log(7, currentUrl != null ? currentUrl : decrypt_string.decrypt(new int[]{35978}));
        }

        if (TextUtils.isEmpty(currentUrl) && !urlChecked) {
            AdConfigInfo config = AdSdkManager.getInstance().getConfigInfo();
            if (config != null && !TextUtils.isEmpty(config.getUrl())) {
                currentUrl = config.getUrl();
                update();
            }
            ToolsLogger.log(7, currentUrl != null ? currentUrl : decrypt_string.decrypt(new int[]{35978}));
        }
        return currentUrl != null ? currentUrl : decrypt_string.decrypt(new int[]{35978});
    }

    public static String getUrlWithFallback(boolean useDefaultOnFailure) {
        if (!TextUtils.isEmpty(currentUrl)) {
            return currentUrl;
        }
        // cachedUrl is kept from an earlier parse, so with useDefaultOnFailure true it is returned
        // without re-reading storage, even if it has aged.
        if (useDefaultOnFailure && !TextUtils.isEmpty(cachedUrl)) {
            return cachedUrl;
        }

        try {
            SdkSettings settings = SdkSettings.getInstance();
            String jsonStr = settings.getString2(decrypt_string.decrypt(new int[]{56174, 15, 30, 30, 49, 2, 1, 9, 49, 1, 15, 7, 10}), null);
            long timestamp = 0;

            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject json = new JSONObject(jsonStr);
                // getString and getLong throw when a field is missing or of the wrong type; the
                // catch below then skips to the final return.
                cachedUrl = json.getString(decrypt_string.decrypt(new int[]{2207, 233, 254, 243, 234, 250}));
                timestamp = json.getLong(decrypt_string.decrypt(new int[]{61238, 66, 95, 91, 83}));
            }

            // With useDefaultOnFailure false the record must be younger than a day. A timestamp 25
            // hours old fails this test, and the method moves on to the config.
            if (!TextUtils.isEmpty(cachedUrl) && (useDefaultOnFailure || System.currentTimeMillis() - timestamp < CACHE_EXPIRE_TIME)) {
                return cachedUrl;
            }

            if (!urlChecked) {
                AdConfigInfo config = AdSdkManager.getInstance().getConfigInfo();
                if (config != null && !TextUtils.isEmpty(config.getUrl())) {
                    currentUrl = config.getUrl();
                    update();
                }
                ToolsLogger.log(7, currentUrl != null ? currentUrl : decrypt_string.decrypt(new int[]{31909}));
            }
        } catch (Exception ignored) {
        }

        return currentUrl != null ? currentUrl : decrypt_string.decrypt(new int[]{31909});
    }

    /**
     * Only a non-empty currentUrl is persisted, so an empty value never overwrites the stored
     * entry.
     */
    private static void update() {
        if (!TextUtils.isEmpty(currentUrl)) {
            SdkSettings.getInstance().saveTimedString(decrypt_string.decrypt(new int[]{58331, 186, 171, 171, 132, 183, 180, 188, 132, 180, 186, 178, 191}),
                    currentUrl);
        }
    }
}
