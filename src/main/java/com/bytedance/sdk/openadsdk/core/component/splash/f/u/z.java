package com.bytedance.sdk.openadsdk.core.component.splash.f.u;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderData;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/**
 * What a splash view is built from: the loaded ad, how it is shown (the render data), the slot,
 * where it is shown (the tag), whether it came from the cache and how long its load took.
 */
public class z {
    private final Context context;
    private final String tag;
    private final SplashAdResult ad;
    private final SplashRenderData renderData;
    private final AdSlotConfig slot;
    private final boolean fromCache;
    private final long loadTime;

    public z(Context context, String tag, SplashAdResult ad, SplashRenderData renderData, AdSlotConfig slot,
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
    public boolean dr() {
        return fromCache;
    }

    /** How long the ad's load took (ms). */
    public long f() {
        return loadTime;
    }

    /** Where the ad is shown (its code id). */
    public String ln() {
        return tag;
    }

    /** The loaded ad. */
    public SplashAdResult it() {
        return ad;
    }

    /** How the splash is shown. */
    public SplashRenderData ci() {
        return renderData;
    }

    /** The slot the ad was loaded for. */
    public AdSlotConfig x() {
        return slot;
    }
}
