package com.bytedance.sdk.openadsdk.core.component.splash.data.model;

import android.graphics.Rect;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * What a splash is rendered from: the ad, whether it has a sound switch, the area of its video,
 * and the area a click-eye view may take after it (null: no click-eye view).
 */
public class SplashRenderData {
    private final AdInfo adInfo;
    private final boolean voiceEnabled;
    private final Rect videoArea;
    private final Rect clickEyeArea;

    public SplashRenderData(AdInfo adInfo, boolean voiceEnabled, Rect videoArea, Rect clickEyeArea) {
        this.adInfo = adInfo;
        this.voiceEnabled = voiceEnabled;
        this.videoArea = videoArea;
        this.clickEyeArea = clickEyeArea;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public Rect getVideoArea() {
        return videoArea;
    }

    public Rect getClickEyeArea() {
        return clickEyeArea;
    }
}
