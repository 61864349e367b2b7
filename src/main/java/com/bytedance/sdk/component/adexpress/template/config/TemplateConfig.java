package com.bytedance.sdk.component.adexpress.template.config;

import com.bytedance.sdk.component.download.cache.UrlLoader;

/** The host's template-cache settings and its HTTP client. */
public interface TemplateConfig {
    /** How many templates one cache key keeps. */
    int getCacheLimit();

    String getDefaultKey();

    UrlLoader createUrlLoader();
}
