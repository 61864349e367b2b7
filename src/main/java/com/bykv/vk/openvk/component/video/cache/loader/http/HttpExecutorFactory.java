package com.bykv.vk.openvk.component.video.cache.loader.http;

import com.bykv.vk.openvk.component.video.loader.http.DefaultHttpExecutor;
import com.bykv.vk.openvk.component.video.loader.http.HttpExecutor;

public final class HttpExecutorFactory {
    private static final HttpExecutorFactory INSTANCE = new HttpExecutorFactory();

    public static HttpExecutorFactory getInstance() {
        return INSTANCE;
    }

    public HttpExecutor createExecutor() {
        return new DefaultHttpExecutor();
    }
}
