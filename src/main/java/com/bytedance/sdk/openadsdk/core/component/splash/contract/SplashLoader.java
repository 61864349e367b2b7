package com.bytedance.sdk.openadsdk.core.component.splash.contract;

import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashLoadListener;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashMaterialResult;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashRequest;

/** Loads one kind of a splash ad's material (its image, its video) and reports it. */
public interface SplashLoader {
    void load(SplashRequest request, SplashLoadListener<SplashMaterialResult, SplashAdInfo> callback);
}
