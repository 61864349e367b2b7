package com.bytedance.sdk.openadsdk.core.report.state;

import com.bytedance.sdk.openadsdk.core.webcache.storage.ResourcePackage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The preloaded resource packages of ad pages, by page URL. */
public final class ResourceCacheManager {
    private static final ResourceCacheManager INSTANCE = new ResourceCacheManager();

    private final Map<String, ResourcePackage> packages = new ConcurrentHashMap<>();

    private ResourceCacheManager() {
    }

    public static ResourceCacheManager getInstance() {
        return INSTANCE;
    }

    /** The page's package; null when none was preloaded. */
    public ResourcePackage getPackage(String pageUrl) {
        return pageUrl == null ? null : packages.get(pageUrl);
    }

    public void putPackage(String pageUrl, ResourcePackage resourcePackage) {
        if (pageUrl != null && resourcePackage != null) {
            packages.put(pageUrl, resourcePackage);
        }
    }
}
