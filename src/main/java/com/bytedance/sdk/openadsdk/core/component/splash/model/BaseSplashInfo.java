package com.bytedance.sdk.openadsdk.core.component.splash.model;

/**
 * A splash load outcome: how long the load took, copied from one outcome to the next when the
 * loader falls back from cache to network.
 */
public abstract class BaseSplashInfo {
    public abstract long getLoadTime();

    public abstract void setLoadTime(long loadTime);
}
