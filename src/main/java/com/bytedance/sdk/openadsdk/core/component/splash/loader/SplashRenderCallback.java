package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.LoadCallback;

/**
 * Hears how building a splash view went; besides success and failure, that the ad turned out to
 * have been shown before (it is then not shown again).
 */
public interface SplashRenderCallback<S, F> extends LoadCallback<S, F> {
    void onRepeatShow();
}
