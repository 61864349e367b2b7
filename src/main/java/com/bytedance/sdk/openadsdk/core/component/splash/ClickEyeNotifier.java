package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.openadsdk.it.u.f.u.SplashClickEyeListener;
import com.bytedance.sdk.openadsdk.m.f.f.BaseSplashAd;

/**
 * The click-eye view that may follow a splash: tells the host's listener when it is ready and
 * when it went away.
 */
public class ClickEyeNotifier {
    private SplashClickEyeListener listener;
    private BaseSplashAd ad;

    /** The host's listener (null: the host wants no click-eye view). */
    public void setListener(SplashClickEyeListener listener) {
        this.listener = listener;
    }

    /** The click-eye view of this ad is set up: the host may place it. */
    public void notifyReady(BaseSplashAd ad) {
        this.ad = ad;
        if (listener != null) {
            listener.onClickEyeReady(ad);
        }
    }

    /** Another follow-up view was chosen: the host hears nothing more from this one. */
    public void detach() {
        listener = null;
    }

    /** The click-eye view is done: the host hears it closed, and nothing after. */
    public void notifyClosed() {
        if (listener != null && ad != null) {
            listener.onClickEyeClosed(ad);
        }
        listener = null;
        ad = null;
    }
}
