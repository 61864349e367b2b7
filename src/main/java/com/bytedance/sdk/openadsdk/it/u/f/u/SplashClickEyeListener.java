package com.bytedance.sdk.openadsdk.it.u.f.u;

import com.bytedance.sdk.openadsdk.m.f.f.BaseSplashAd;

/** The host's listener of the click-eye view that may follow a splash. */
public interface SplashClickEyeListener {
    /** The click-eye view is ready; the host may place it (ad.p()). */
    void onClickEyeReady(BaseSplashAd ad);

    /** The click-eye view closed. */
    void onClickEyeClosed(BaseSplashAd ad);
}
