package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.openadsdk.it.u.f.u.SplashCardListener;
import com.bytedance.sdk.openadsdk.m.f.f.BaseSplashAd;

/**
 * The card view that may follow a splash: tells the host's listener when it is ready and when it
 * went away.
 */
public class CardNotifier {
    private SplashCardListener listener;
    private BaseSplashAd ad;

    /** The host's listener (null: the host wants no card). */
    public void setListener(SplashCardListener listener) {
        this.listener = listener;
    }

    /** True when the host asked for no card. */
    public boolean hasNoListener() {
        return listener == null;
    }

    /** The card of this ad is set up: the host may place it. */
    public void notifyReady(BaseSplashAd ad) {
        this.ad = ad;
        if (listener != null) {
            listener.onCardReady(ad);
        }
    }

    /** The click-eye view was chosen instead: the host hears nothing from the card. */
    public void detach() {
        listener = null;
    }

    /** The card is done: the host hears it closed, and nothing after. */
    public void notifyClosed() {
        if (listener != null && ad != null) {
            listener.onCardClosed(ad);
        }
        listener = null;
        ad = null;
    }
}
