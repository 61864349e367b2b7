package com.bytedance.sdk.openadsdk.core.settings2;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Landing-page link checks. pendingUrls holds the allowed host fragments, filled once from the
 * server settings' URL pattern by AdUtils2.loadAllowedHosts and read by AdUtils2.isUrlAllowed.
 */
public class WebUrlInterceptor {
    public static final Set<String> pendingUrls = new CopyOnWriteArraySet<>();
}
