package com.bytedance.sdk.openadsdk.it.u.f.u;

/** The host's listener of the card view that may follow a splash. */
public interface SplashCardListener {
    /** The card is ready; the host may place it (ad.i()). */
    void onCardReady(com.bytedance.sdk.openadsdk.m.f.f.BaseSplashAd ad);

    /** The card closed. */
    void onCardClosed(com.bytedance.sdk.openadsdk.m.f.f.BaseSplashAd ad);
}
