package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.openadsdk.it.u.f.u.z;
import com.bytedance.sdk.openadsdk.m.f.f.f;

/**
 * The click-eye view that may follow a splash: tells the host's listener when it is ready and
 * when it went away.
 */
public class f_2 {
    private z listener;
    private f ad;

    /** The host's listener (null: the host wants no click-eye view). */
    public void u(z listener) {
        this.listener = listener;
    }

    /** The click-eye view of this ad is set up: the host may place it. */
    public void u(f ad) {
        this.ad = ad;
        if (listener != null) {
            listener.u(ad);
        }
    }

    /** Another follow-up view was chosen: the host hears nothing more from this one. */
    public void z() {
        listener = null;
    }

    /** The click-eye view is done: the host hears it closed, and nothing after. */
    public void u() {
        if (listener != null && ad != null) {
            listener.f(ad);
        }
        listener = null;
        ad = null;
    }
}
