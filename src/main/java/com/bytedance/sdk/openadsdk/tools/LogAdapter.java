package com.bytedance.sdk.openadsdk.tools;

import com.bytedance.sdk.openadsdk.api.TTILog;

/** Holds the host's log sink; null while the host has set none. */
public final class LogAdapter {
    public static volatile TTILog logger;

    private LogAdapter() {
    }

    public static void setLogger(TTILog log, boolean enabled) {
        logger = enabled ? log : null;
    }
}
