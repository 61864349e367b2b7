package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.openadsdk.it.u.f.u.f;

/**
 * The card view that may follow a splash: tells the host's listener when it is ready and when it
 * went away.
 */
public class u_2 {
    private f listener;
    private com.bytedance.sdk.openadsdk.m.f.f.f ad;

    /** The host's listener (null: the host wants no card). */
    public void u(f listener) {
        this.listener = listener;
    }

    /** True when the host asked for no card. */
    public boolean z() {
        return listener == null;
    }

    /** The card of this ad is set up: the host may place it. */
    public void u(com.bytedance.sdk.openadsdk.m.f.f.f ad) {
        this.ad = ad;
        if (listener != null) {
            listener.u(ad);
        }
    }

    /** The click-eye view was chosen instead: the host hears nothing from the card. */
    public void it() {
        listener = null;
    }

    /** The card is done: the host hears it closed, and nothing after. */
    public void u() {
        if (listener != null && ad != null) {
            listener.f(ad);
        }
        listener = null;
        ad = null;
    }
}
