package com.bytedance.sdk.openadsdk.core.webcache.log;

import com.bytedance.sdk.component.utils.LogUtils;

/** The log of the pages' resource cache. */
public final class WebCacheLogger {
    static final String TAG = "WebCache";

    private WebCacheLogger() {
    }

    public static void info(String message) {
        LogUtils.i(TAG, message);
    }

    public static void error(String message) {
        LogUtils.e(TAG, message);
    }
}
