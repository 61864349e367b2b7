package com.bytedance.sdk.openadsdk.core.component.splash.data.model;

import com.bytedance.sdk.openadsdk.model.ad.material.AdMaterial;

/** A splash that rendered: the view controller (or ad) that shows it, and how it renders. */
public class SplashRenderResult {
    private final boolean fromCache;
    private final AdMaterial material;
    private boolean videoRender;

    public SplashRenderResult(boolean fromCache, AdMaterial material) {
        this.fromCache = fromCache;
        this.material = material;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public boolean isVideoRender() {
        return videoRender;
    }

    public void setVideoRender(boolean videoRender) {
        this.videoRender = videoRender;
    }
}
