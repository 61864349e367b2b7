package com.bytedance.sdk.openadsdk.core.component.splash.z;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.it;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.view.SplashAdController;
import com.bytedance.sdk.openadsdk.core.component.splash.view.SplashExpressView;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * A splash ad whose ad is a template: it renders through SplashExpressView (the template, or its
 * backup view when the template can't render), whose layout is the splash view. A click on it and
 * its end reach the host's listener as they do for the native splash.
 */
public class ExpressSplashAd extends u {
    private SplashExpressView expressView;

    @Override
    public void u(com.bytedance.sdk.openadsdk.core.component.splash.f.u.z request,
                  it<SplashRenderResult, SplashAdInfo> callback) {
        if (request == null || callback == null) {
            return;
        }
        AdInfo adInfo = request.it() == null ? null : request.it().getAdInfo();
        // The ad's interaction type, media extra and price reports read it.
        this.f_3 = adInfo;
        // The same display time as the native splash: the ad's countdown, else 3 seconds.
        int seconds = adInfo == null || adInfo.getSplashCountdown() <= 0 ? 3 : adInfo.getSplashCountdown();
        expressView = new SplashExpressView(request.getContext(), request.x(), request.ln(), seconds,
                request.ci(), callback);
        expressView.setDisplayListener(new SplashAdController.DisplayListener() {
            @Override
            public void onDisplayClick(SplashAdController controller) {
                if (lb_3 != null) {
                    lb_3.f(ExpressSplashAd.this);
                }
            }

            @Override
            public void onDisplayEvent(SplashAdController controller, int event) {
                if (lb_3 != null) {
                    lb_3.u(ExpressSplashAd.this, 2);
                }
            }
        });
    }

    @Override
    public View getSplashView() {
        return expressView == null ? null : expressView.getSkipView();
    }
}
