package com.bytedance.sdk.openadsdk.it.u.f.u;

/** The host's listener of the card view that may follow a splash. */
public interface f {
    /** The card is ready; the host may place it (ad.i()). */
    void u(com.bytedance.sdk.openadsdk.m.f.f.f ad);

    /** The card closed. */
    void f(com.bytedance.sdk.openadsdk.m.f.f.f ad);
}
