package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.LoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderData;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashAdLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashRenderCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.z.ExpressSplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.z.SplashAd;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ReportState;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/**
 * A host's splash load (TTAdNative.loadSplashAd): the splash loader fetches the ad (from the cache
 * first when the splash cache is on, else from the network), the host's bridge hears the load
 * (LOAD_SUCCESS with the ad, or LOAD_FAIL), the ad renders (a template ad through
 * SplashExpressView, any other as the native splash view with its countdown) and the bridge hears
 * the render (RENDER_SUCCESS, or RENDER_FAIL, with the ad). The bridge hears it all on the main
 * thread.
 */
public class SplashAdTask {
    public static final int LOAD_SUCCESS = 114102;
    public static final int LOAD_FAIL = 114103;
    public static final int RENDER_SUCCESS = 114104;
    public static final int RENDER_FAIL = 114105;

    private final Context context;
    private final AdSlotConfig slot;
    private final Bridge host;

    public SplashAdTask(Context context, AdSlotConfig slot, Bridge host) {
        this.context = context;
        this.slot = slot;
        this.host = host;
    }

    public void load() {
        SplashRequest request = new SplashRequest(slot, new ReportState(), 0, 0);
        new SplashAdLoader(request, new LoadCallback<SplashAdResult, SplashAdInfo>() {
            @Override
            public void onSuccess(final SplashAdResult result) {
                ThreadUtils2.postOrRun(new Runnable() {
                    @Override
                    public void run() {
                        render(result);
                    }
                });
            }

            @Override
            public void onFailure(SplashAdInfo error) {
                ThreadUtils2.postOrRun(new Runnable() {
                    @Override
                    public void run() {
                        host.call(LOAD_FAIL, f.u, Void.class);
                    }
                });
            }
        }, SplashMaterialManager.getInstance()).loadStep(AppContext.getSettings().isSplashCacheEnabled() ? 1 : 0);
    }

    private void render(SplashAdResult result) {
        AdInfo adInfo = result.getAdInfo();
        final SplashAd ad = adInfo.isTemplateMaterial() ? new ExpressSplashAd() : new SplashAd();
        host.call(LOAD_SUCCESS, f.u(1).u(0, ad).f(), Void.class);
        ad.render(new com.bytedance.sdk.openadsdk.core.component.splash.f.u.SplashRenderRequest(context, slot.getCodeId(), result,
                new SplashRenderData(adInfo, false, null, null), slot, result.isFromCache(), result.getLoadTime()),
                new SplashRenderCallback<SplashRenderResult, SplashAdInfo>() {
                    @Override
                    public void onSuccess(SplashRenderResult rendered) {
                        host.call(RENDER_SUCCESS, f.u(1).u(0, ad).f(), Void.class);
                    }

                    @Override
                    public void onFailure(SplashAdInfo error) {
                        host.call(RENDER_FAIL, f.u(1).u(0, ad).f(), Void.class);
                    }

                    @Override
                    public void onRepeatShow() {
                    }
                });
    }
}
