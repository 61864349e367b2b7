package com.bytedance.sdk.component.adexpress.core.config;

/** The host's sizes for the template renderer's web view pools. */
public interface AdConfig {
    int getPreloadPoolSize();

    int getRecyclePoolSize();
}
