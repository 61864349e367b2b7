package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.report.RenderReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.TemplateRenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.UgenoRenderListener;
import com.google.android.gms.DockingAdTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Template rendering: a template that yields no root component is a render failure (-1) told to
 * both the reporter and the render listener; no success is reported and nothing is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentRendererTest {
    private int reporterCode;
    private boolean reporterSuccess;
    private int listenerCode;
    private BaseComponent<View> listenerRoot;

    @Test
    public void templateWithoutRootFailsWithMinusOne() {
        RenderReporter reporter = new RenderReporter() {
            @Override
            public void onRenderFail(int code, String msg) {
                reporterCode = code;
            }

            @Override
            public void onRenderSuccess(long time) {
                reporterSuccess = true;
            }
        };
        ComponentRenderer renderer = new ComponentRenderer(RuntimeEnvironment.getApplication(), reporter, "tpl", 0);

        // On the main thread the render runs inline.
        renderer.render(new JSONObject(), new JSONObject(), new TemplateRenderListener() {
            @Override
            public void onRenderFail(int code, String msg) {
                listenerCode = code;
            }

            @Override
            public void onRenderSuccess(BaseComponent<View> root) {
                listenerRoot = root;
            }
        });

        assertEquals(-1, reporterCode);
        assertEquals(-1, listenerCode);
        assertFalse(reporterSuccess);
        assertNull(listenerRoot);
    }

    /** A template page whose template fails to render reports the failure once and no success. */
    @Test
    public void failedTemplatePageIsReportedOnceAndNeverAsSuccess() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // A template without a root component: the renderer fails it with -1.
        final byte[] template = "{}".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            exchange.sendResponseHeaders(200, template.length);
            exchange.getResponseBody().write(template);
            exchange.close();
        });
        server.start();
        try {
            AdInfo ad = AdModelParser.parse(new JSONObject().put("ad_id", "62").put("native_material", true)
                    .put("landing_url", "https://ads.test/land").put("template_id", 6)
                    .put("template_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/page"));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final AtomicInteger reportedFails = new AtomicInteger();
            final AtomicInteger reportedSuccesses = new AtomicInteger();
            final AtomicInteger listenerFails = new AtomicInteger();
            TouchHandler page = new TouchHandler(activity, new FrameLayout(activity), new RenderReporter() {
                @Override
                public void onRenderFail(int code, String msg) {
                    reportedFails.incrementAndGet();
                }

                @Override
                public void onRenderSuccess(long time) {
                    reportedSuccesses.incrementAndGet();
                }
            }, ad, "feed", 0, null);
            page.setCallback(new UgenoRenderListener() {
                @Override
                public void onRenderFail(int code) {
                    listenerFails.incrementAndGet();
                }

                @Override
                public void onRenderSuccess(View view) {
                }
            });

            page.render();
            DockingAdTest.idleUntil(() -> listenerFails.get() > 0);

            assertEquals(1, listenerFails.get());
            assertEquals(0, reportedSuccesses.get());
            assertEquals(1, reportedFails.get());
        } finally {
            server.stop(0);
        }
    }
}
