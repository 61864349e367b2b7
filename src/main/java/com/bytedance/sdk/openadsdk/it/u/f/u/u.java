package com.bytedance.sdk.openadsdk.it.u.f.u;

import com.bytedance.sdk.openadsdk.m.f.f.f;

/** The host's listener of a splash ad: shown, clicked, closed. */
public interface u {
    void u(f ad);

    void f(f ad);

    /**
     * closeType 1: the user skipped; 2: the countdown ended; 3: it ended after a click on the ad;
     * 4: its video ended.
     */
    void u(f ad, int closeType);
}
