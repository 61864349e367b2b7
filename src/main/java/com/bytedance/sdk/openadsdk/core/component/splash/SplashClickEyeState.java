package com.bytedance.sdk.openadsdk.core.component.splash;

import java.util.concurrent.atomic.AtomicBoolean;

/** Whether a splash is handing over to its click-eye view right now (kept in this process). */
public final class SplashClickEyeState {
    public static final AtomicBoolean HANDING_OVER = new AtomicBoolean(false);

    private SplashClickEyeState() {
    }
}
