package com.bytedance.sdk.component.image;

import java.util.concurrent.ExecutorService;

/**
 * An image service's settings; a null entry takes the service's default.
 */
public class ImageConfig {
    private final BitmapCache cacheConfig;
    private final ExecutorService executor;
    private final Loader loader;

    public ImageConfig(BitmapCache cacheConfig, ExecutorService executor, Loader loader) {
        this.cacheConfig = cacheConfig;
        this.executor = executor;
        this.loader = loader;
    }

    public BitmapCache getCacheConfig() {
        return cacheConfig;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Loader getLoader() {
        return loader;
    }
}
