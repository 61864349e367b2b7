package com.bytedance.sdk.openadsdk.core;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdMaterialInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The material of an ad's download (its app's icon, title, permission items, pages) that the
 * download prompt shows, read from the ad's JSON and kept per download key. Callers check
 * isValid(): an ad without the material gets an invalid one.
 */
public final class MaterialLoader {
    private static final MaterialLoader INSTANCE = new MaterialLoader();

    private final Map<String, AdMaterialInfo> materials = new ConcurrentHashMap<>();

    private MaterialLoader() {
    }

    public static MaterialLoader getInstance() {
        return INSTANCE;
    }

    /** Null without an ad; read once per key (the ad's id when the key is empty). */
    public AdMaterialInfo loadMaterial(AdInfo adInfo, String key) {
        if (adInfo == null) {
            return null;
        }
        String cacheKey = TextUtils.isEmpty(key) ? String.valueOf(adInfo.getAdId()) : key;
        AdMaterialInfo material = materials.get(cacheKey);
        if (material == null) {
            material = new AdMaterialInfo(adInfo.parseRawJson());
            materials.put(cacheKey, material);
        }
        return material;
    }
}
