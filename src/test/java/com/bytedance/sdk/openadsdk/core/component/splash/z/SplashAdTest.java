package com.bytedance.sdk.openadsdk.core.component.splash.z;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashMaterialManager;
import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.LoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderData;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashAdLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.it;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.m.f.f.f;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.google.android.gms.DockingAdTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Splash job: a network splash load (the ad server is a local server here) gives the ad, its
 * splash view shows in an activity (the show callback), and the skip button closes it (close
 * type 1).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private HttpServer server;

    @After
    public void tearDown() {
        AppContext.getSettings().setAdRequestUrl(null);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void loadedSplashShowsAndSkipClosesIt() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", exchange -> {
            byte[] bytes = ("{\"code\":0,\"ads\":[{\"ad_id\":\"s1\",\"title\":\"Hi\",\"button_text\":\"Open\","
                    + "\"interaction_type\":3,\"splash_config\":{\"countdown\":5}}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        AppContext.getSettings().setAdRequestUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/ads");
        AdSlotConfig slot = new AdSlotConfig.Builder().setCodeId("887").build();
        final List<Object> loaded = new ArrayList<>();
        new SplashAdLoader(new SplashRequest(slot, null, 0, 0), new LoadCallback<SplashAdResult, SplashAdInfo>() {
            @Override
            public void onSuccess(SplashAdResult result) {
                loaded.add(result);
            }

            @Override
            public void onFailure(SplashAdInfo error) {
                loaded.add(error);
            }
        }, SplashMaterialManager.getInstance()).loadStep(0);
        DockingAdTest.idleUntil(() -> !loaded.isEmpty());
        SplashAdResult result = (SplashAdResult) loaded.get(0);
        assertEquals("s1", result.getAdInfo().getAdId());

        final List<String> events = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        u ad = new u();
        ad.u(new com.bytedance.sdk.openadsdk.it.u.f.u.u() {
            @Override
            public void u(f shown) {
                events.add("show");
            }

            @Override
            public void f(f clicked) {
                events.add("click");
            }

            @Override
            public void u(f closed, int closeType) {
                events.add("close " + closeType);
            }
        });
        ad.u(new com.bytedance.sdk.openadsdk.core.component.splash.f.u.z(activity, "887", result,
                new SplashRenderData(result.getAdInfo(), false, null, null), slot, false, 0), new it<SplashRenderResult, SplashAdInfo>() {
            @Override
            public void onSuccess(SplashRenderResult rendered) {
            }

            @Override
            public void onFailure(SplashAdInfo error) {
                events.add("fail " + error.getType());
            }

            @Override
            public void onRepeatShow() {
                events.add("repeat");
            }
        });
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(ad.u_6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show]", events.toString());
        assertEquals("5", ((android.widget.TextView) ad.u_6.getCountDownView().getView()).getText().toString());

        ad.u_6.getCountDownView().getView().performClick();
        assertEquals("[show, close 1]", events.toString());
    }
}
