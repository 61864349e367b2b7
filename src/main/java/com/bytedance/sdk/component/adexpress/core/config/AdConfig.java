package com.bytedance.sdk.component.adexpress.core.config;

/** The host's sizes for the template renderer: web view pools and the dynamic layout's cap. */
public interface AdConfig {
    int getPreloadPoolSize();

    int getRecyclePoolSize();

    /** Cap of a dynamic template's width, in px. */
    int getMaxHeight();
}
