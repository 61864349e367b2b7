package com.bytedance.sdk.openadsdk.core.component.splash.z;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.EmptyView;
import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.LoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashRenderCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.view.SplashAdController;
import com.bytedance.sdk.openadsdk.core.component.splash.view.SplashExpressView;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * A splash ad whose ad is a template: it renders through SplashExpressView (the template, or its
 * backup view when the template can't render), whose layout is the splash view. Its show, a click
 * on it and its end reach the host's listener as they do for the native splash.
 */
public class ExpressSplashAd extends SplashAd {
    private SplashExpressView expressView;

    @Override
    public void render(com.bytedance.sdk.openadsdk.core.component.splash.f.u.SplashRenderRequest request,
                       final SplashRenderCallback<SplashRenderResult, SplashAdInfo> callback) {
        if (request == null || callback == null) {
            return;
        }
        AdInfo adInfo = request.getAd() == null ? null : request.getAd().getAdInfo();
        // The ad's interaction type, media extra and price reports read it.
        this.adInfo = adInfo;
        // The same display time as the native splash: the ad's countdown, else 3 seconds.
        int seconds = adInfo == null || adInfo.getSplashCountdown() <= 0 ? 3 : adInfo.getSplashCountdown();
        expressView = new SplashExpressView(request.getContext(), request.getSlot(), request.getTag(), seconds,
                request.getRenderData(), new LoadCallback<SplashRenderResult, SplashAdInfo>() {
                    @Override
                    public void onSuccess(SplashRenderResult result) {
                        watchShow(expressView.getSkipView());
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(SplashAdInfo error) {
                        callback.onFailure(error);
                    }
                });
        expressView.setDisplayListener(new SplashAdController.DisplayListener() {
            @Override
            public void onDisplayClick(SplashAdController controller) {
                if (adListener != null) {
                    adListener.onSplashAdClick(ExpressSplashAd.this);
                }
            }

            @Override
            public void onDisplayEvent(SplashAdController controller, int event) {
                if (adListener != null) {
                    // The close type is how the splash ended (EVENT_CLICK_END, EVENT_VIDEO_FINISH).
                    adListener.onSplashAdClose(ExpressSplashAd.this, event);
                    // As the native splash: the listener is let go once it heard both the show
                    // and the close.
                    if (showReported.get()) {
                        adListener = null;
                    } else {
                        closeReported.set(true);
                    }
                }
            }
        });
    }

    /**
     * Watches the rendered splash view as the native splash does: once it is on screen, the
     * splash binds its clicks and the host hears the show.
     */
    private void watchShow(View splashView) {
        if (!(splashView instanceof ViewGroup)) {
            return;
        }
        EmptyView emptyView = new EmptyView(splashView.getContext(), splashView, getInteractionType());
        emptyView.setMaterialMeta(adInfo);
        emptyView.setAdType(3);
        emptyView.setCallback(new EmptyView.Callback() {
            @Override
            public void onShow(View view) {
                // On screen, before the user can tap it: the splash takes its show's extras and
                // binds its click handlers, so a tap opens the ad as the native splash's does.
                expressView.onAdClick();
                if (adListener != null) {
                    adListener.onSplashAdShow(ExpressSplashAd.this);
                }
                if (closeReported.get()) {
                    adListener = null;
                } else {
                    showReported.set(true);
                }
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onDetached() {
            }

            @Override
            public void onAttached() {
            }
        });
        ((ViewGroup) splashView).addView(emptyView);
        emptyView.setNeedCheckingShow(true);
    }

    @Override
    public View getSplashView() {
        return expressView == null ? null : expressView.getSkipView();
    }
}
