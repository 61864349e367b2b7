package com.bytedance.sdk.openadsdk.core.component.splash.f.u;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderData;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/**
 * What a splash view is built from: the loaded ad, how it is shown (the render data), the slot,
 * where it is shown (the tag), whether it came from the cache and how long its load took.
 */
public class SplashRenderRequest {
    private final Context context;
    private final String tag;
    private final SplashAdResult ad;
    private final SplashRenderData renderData;
    private final AdSlotConfig slot;
    private final boolean fromCache;
    private final long loadTime;

    public SplashRenderRequest(Context context, String tag, SplashAdResult ad, SplashRenderData renderData, AdSlotConfig slot,
             boolean fromCache, long loadTime) {
        this.context = context;
        this.tag = tag;
        this.ad = ad;
        this.renderData = renderData;
        this.slot = slot;
        this.fromCache = fromCache;
        this.loadTime = loadTime;
    }

    public Context getContext() {
        return context;
    }

    /** Whether the ad came from the cache. */
    public boolean isFromCache() {
        return fromCache;
    }

    /** How long the ad's load took (ms). */
    public long getLoadTime() {
        return loadTime;
    }

    /** Where the ad is shown (its code id). */
    public String getTag() {
        return tag;
    }

    /** The loaded ad. */
    public SplashAdResult getAd() {
        return ad;
    }

    /** How the splash is shown. */
    public SplashRenderData getRenderData() {
        return renderData;
    }

    /** The slot the ad was loaded for. */
    public AdSlotConfig getSlot() {
        return slot;
    }
}
