package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

/** Hears a splash countdown: started, each second that passed, and its end. */
public interface SplashCountdownListener {
    void onStart();

    void onFinish();

    void onTick();
}
