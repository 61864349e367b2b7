package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

/** Hears a splash countdown: started (u), each second that passed (z), and its end (f). */
public interface u {
    void u();

    void f();

    void z();
}
