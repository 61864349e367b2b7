package com.bytedance.sdk.component.image.impl.config;

import com.bytedance.sdk.component.image.BitmapCache;
import com.bytedance.sdk.component.image.ImageConfig;
import com.bytedance.sdk.component.image.Loader;

import java.util.concurrent.ExecutorService;

public class ImageConfigBuilder {
    private BitmapCache cacheConfig;
    private ExecutorService executor;
    private Loader loader;

    public ImageConfigBuilder setCacheConfig(BitmapCache cacheConfig) {
        this.cacheConfig = cacheConfig;
        return this;
    }

    public ImageConfigBuilder setExecutor(ExecutorService executor) {
        this.executor = executor;
        return this;
    }

    public ImageConfigBuilder setLoader(Loader loader) {
        this.loader = loader;
        return this;
    }

    public ImageConfig build() {
        return new ImageConfig(cacheConfig, executor, loader);
    }
}
