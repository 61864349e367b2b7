package com.bytedance.sdk.openadsdk.core.component.splash;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The splash ads kept for later shows, one per slot: the cache path of the splash load reads them
 * here. An ad past its expiry time (AdInfo.getExpireTime, in seconds; 0: none) is no longer
 * handed out.
 */
public class SplashMaterialManager {
    private static final SplashMaterialManager INSTANCE = new SplashMaterialManager();

    private final Map<String, SplashAdResult> materials = new HashMap<>();

    public interface Callback {
        void onLoaded(SplashAdResult result);

        void onError();
    }

    public static SplashMaterialManager getInstance() {
        return INSTANCE;
    }

    /** Keeps a loaded splash ad of the slot for a later show, in place of the one kept before. */
    public synchronized void save(String slotId, SplashAdResult result) {
        if (!TextUtils.isEmpty(slotId) && result != null) {
            materials.put(slotId, result);
        }
    }

    /** Drops the ad kept for the slot. */
    public synchronized void remove(String slotId) {
        if (!TextUtils.isEmpty(slotId)) {
            materials.remove(slotId);
        }
    }

    /** Drops every kept ad. */
    public synchronized void clear() {
        materials.clear();
    }

    /** True when an ad is kept for the slot. */
    public synchronized boolean isSlotAvailable(String slotId) {
        return !TextUtils.isEmpty(slotId) && materials.get(slotId) != null;
    }

    /**
     * True when the slot's kept ad may not be shown any more (it has expired); with dropExpired
     * such an ad is removed as well.
     */
    public synchronized boolean checkAdLimit(AdSlotConfig slot, boolean dropExpired) {
        String slotId = slot == null ? null : slot.getCodeId();
        SplashAdResult result = TextUtils.isEmpty(slotId) ? null : materials.get(slotId);
        AdInfo adInfo = result == null ? null : result.getAdInfo();
        boolean expired = adInfo != null && adInfo.getExpireTime() > 0
                && adInfo.getExpireTime() * 1000L < System.currentTimeMillis();
        if (expired && dropExpired) {
            materials.remove(slotId);
        }
        return expired;
    }

    /** Hands the ad kept under the key to the callback, or onError when there is none. */
    public void loadMaterial(String key, Callback callback) {
        SplashAdResult result;
        synchronized (this) {
            result = TextUtils.isEmpty(key) ? null : materials.get(key);
        }
        if (result == null) {
            callback.onError();
        } else {
            callback.onLoaded(result);
        }
    }
}
