package com.bytedance.sdk.openadsdk.core.component.splash.loader;

/**
 * Hears a splash material load (image or video): the material, a failure, or a later update of a
 * material already reported (the video became ready while the image was shown).
 */
public interface SplashLoadListener<S, F> {
    void onSuccess(S result);

    void onFailure(F error);

    void onUpdate(S result);
}
