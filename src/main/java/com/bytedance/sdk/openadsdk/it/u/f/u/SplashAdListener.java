package com.bytedance.sdk.openadsdk.it.u.f.u;

import com.bytedance.sdk.openadsdk.m.f.f.BaseSplashAd;

/** The host's listener of a splash ad: shown, clicked, closed. */
public interface SplashAdListener {
    void onSplashAdShow(BaseSplashAd ad);

    void onSplashAdClick(BaseSplashAd ad);

    /**
     * closeType 1: the user skipped; 2: the countdown ended; 3: it ended after a click on the ad;
     * 4: its video ended.
     */
    void onSplashAdClose(BaseSplashAd ad, int closeType);
}
