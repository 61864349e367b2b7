package com.bytedance.sdk.openadsdk.it.u.f.u;

import com.bytedance.sdk.openadsdk.m.f.f.f;

/** The host's listener of the click-eye view that may follow a splash. */
public interface z {
    /** The click-eye view is ready; the host may place it (ad.p()). */
    void u(f ad);

    /** The click-eye view closed. */
    void f(f ad);
}
