package com.bytedance.sdk.openadsdk.core.component.splash;

import java.util.concurrent.atomic.AtomicBoolean;

/** Whether a splash is handing over to its click-eye view right now (kept in this process). */
public final class lb {
    public static final AtomicBoolean u_4 = new AtomicBoolean(false);

    private lb() {
    }
}
