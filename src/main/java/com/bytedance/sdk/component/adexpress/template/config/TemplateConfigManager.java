package com.bytedance.sdk.component.adexpress.template.config;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.AdExpressContext;

/** The template cache's settings; null until the SDK's start-up sets them, and the cache then does nothing. */
public class TemplateConfigManager {
    private static final TemplateConfigManager INSTANCE = new TemplateConfigManager();

    private volatile TemplateConfig config;

    public static TemplateConfigManager getInstance() {
        return INSTANCE;
    }

    public TemplateConfig getConfig() {
        return config;
    }

    public void setConfig(TemplateConfig config) {
        this.config = config;
    }

    public Context getContext() {
        return AdExpressContext.getContext();
    }
}
