package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;

/**
 * The app's usage marks kept by the SDK (which prompts, links and pages the user has seen), in a
 * preference store of their own.
 */
public final class AppStats {
    static final String STORE_NAME = "tt_app_stats";

    private AppStats() {
    }

    /** The store; null before the SDK has a context. */
    public static PrefsApi getPrefs() {
        return AppContext.getContext() == null ? null : CacheFactory.getPrefs(STORE_NAME);
    }
}
