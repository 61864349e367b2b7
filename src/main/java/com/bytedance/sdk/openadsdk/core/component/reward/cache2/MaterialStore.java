/*
 * Stores AdSlotConfig objects as JSON strings in one static preferences store. It serializes
 * through MaterialSerializer on save and parses on read. Any Throwable is swallowed, so a failed
 * read yields null and a failed write does nothing.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache2;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.device.MaterialSerializer;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

public class MaterialStore {

    private static final PrefsApi cacheService = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{19044, 2, 17, 8,
            8, 59, 22, 1, 19, 5, 22, 0, 59, 5, 0, 23, 8, 11, 16}));

    public AdSlotConfig getMaterial(String key) {
        try {
            String string = cacheService.getString(key, (String) null);
            return MaterialSerializer.parse(string);
        } catch (Throwable ignored) {
        }
        return null;
    }

    public void saveMaterial(String key, AdSlotConfig adSlotConfig) {
        try {
            // A null config or an empty key returns before writing, which leaves any earlier entry
            // in place.
            if (adSlotConfig == null || TextUtils.isEmpty(key)) {
                return;
            }
            final String json = MaterialSerializer.toJson(adSlotConfig, key).toString();
            cacheService.putString(key, json);
        } catch (Throwable ignored) {
        }
    }

}
