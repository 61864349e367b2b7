package com.bytedance.sdk.component.adexpress.timeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.webview.WebViewListenerHolder;
import com.bytedance.sdk.component.adexpress.webview.WebViewPool;
import com.bytedance.sdk.component.adexpress.webview.WebViewRenderer;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimeoutLoaderTest {

    /** A web template that gets no answer from its page: the timeout ends the load with 107. */
    @Test
    public void pageThatNeverAnswersTimesOut() throws Exception {
        Ad ad = new Ad(0);
        WebViewRenderer renderer = renderer(ad);
        renderer.setUrl("http://127.0.0.1:1/template.html");
        TestChain chain = new TestChain(false);

        assertTrue(new TimeoutLoader(RuntimeEnvironment.getApplication(), ad, renderer, null).startLoad(chain));
        assertTrue(ad.tracker.contains("loadStart"));
        drainScheduler();

        assertEquals("[fail 107]", chain.events.toString());
        assertTrue(chain.isDone());
        assertEquals("[107 null]", ad.errors.toString());
    }

    /**
     * A web template whose page (served on 127.0.0.1) reports a good render through the script
     * interface the pool binds to its view: the load ends in success, not the timeout. The host web
     * view runs no script, so the test makes the page's call; the interface name is the string
     * stand-in's.
     */
    @Test
    public void pageThatReportsItsRenderSucceeds() throws Exception {
        final String report = "{\"success\":true,\"width\":320,\"height\":50}";
        final byte[] page = ("<script>renderResult('" + report + "')</script>").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/template.html", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/template.html";
            Ad ad = new Ad(60000);
            WebViewRenderer renderer = renderer(ad);
            renderer.setUrl(url);
            TestChain chain = new TestChain(false);
            new TimeoutLoader(RuntimeEnvironment.getApplication(), ad, renderer, null).startLoad(chain);
            assertEquals(url, shadowOf(renderer.getWebView2().getWebView()).getLastLoadedUrl());

            WebViewListenerHolder pageBridge = (WebViewListenerHolder) shadowOf(renderer.getWebView2().getWebView())
                    .getJavascriptInterface(decrypt_string.decrypt(new int[]{7318, 197, 210, 221, 201, 223, 216, 220,
                            211, 213, 194, 201, 209, 218, 217, 212, 215, 218}));
            pageBridge.renderResult(report);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("[success]", chain.events.toString());
            assertTrue(chain.isDone());
            assertEquals(0, ad.errors.size());
        } finally {
            server.stop(0);
        }
    }

    /**
     * A render that fails at once (no cached template, so no URL) reports its own code a single time. With a further link
     * in the chain, the failure is handed on instead of reported.
     */
    @Test
    public void renderFailureIsReportedOnceOrHandedToTheNextLink() throws Exception {
        Ad ad = new Ad(60000);
        TestChain chain = new TestChain(false);
        new TimeoutLoader(RuntimeEnvironment.getApplication(), ad, renderer(ad), null).startLoad(chain);
        drainScheduler();
        assertEquals("[fail 102]", chain.events.toString());
        assertEquals(1, ad.errors.size());

        Ad next = new Ad(5000);
        TestChain chained = new TestChain(true);
        TimeoutLoader loader = new TimeoutLoader(RuntimeEnvironment.getApplication(), next, renderer(next), null);
        loader.startLoad(chained);
        assertEquals(1, chained.events.size());
        assertSame(loader, chained.proceeded);
        assertTrue(!chained.isDone());
    }

    /**
     * A view given back to the pool keeps the page that the next ad runs its script on, with no
     * history to go back through (no blank page after it).
     */
    @Test
    public void pooledViewKeepsItsPageWithoutHistory() {
        SSWebView view = new SSWebView(RuntimeEnvironment.getApplication());
        view.loadUrl("http://127.0.0.1:1/template.html");
        WebViewPool.getInstance().recycleView(view);
        assertEquals("http://127.0.0.1:1/template.html", view.getUrl());
        assertFalse(view.canGoBack());
    }

    /** Runs the single-threaded scheduler up to a task queued after those already due. */
    private static void drainScheduler() throws Exception {
        TaskExecutor.getScheduler().schedule(new Runnable() {
            @Override
            public void run() {
            }
        }, 0, TimeUnit.MILLISECONDS).get(10, TimeUnit.SECONDS);
    }

    private static WebViewRenderer renderer(AdInfo ad) {
        return new WebViewRenderer(RuntimeEnvironment.getApplication(), ad, new ThemeStatusBroadcastReceiver());
    }

    /** An ad with its timeout; its render data is what the renderer checks (the web path: none). */
    static class Ad implements AdInfo, AdInfo.ErrorReporter, AdInfo.RenderTracker {
        final int timeout;
        final List<String> errors = new ArrayList<>();
        final List<String> tracker = new ArrayList<>();
        org.json.JSONObject renderData;

        Ad(int timeout) {
            this.timeout = timeout;
        }

        @Override
        public int getTimeout() {
            return timeout;
        }

        @Override
        public String getTemplateId() {
            return "t1";
        }

        /** With reuse on, a plain (type 0) template's JSON is not checked before loading. */
        @Override
        public boolean isWebViewReuseEnabled() {
            return true;
        }

        @Override
        public ErrorReporter getReporter() {
            return this;
        }

        @Override
        public RenderTracker getRenderTracker() {
            return this;
        }

        @Override
        public int getRenderType() {
            return 0;
        }

        @Override
        public org.json.JSONObject getRenderData() {
            return renderData;
        }

        @Override
        public double getRenderWidth() {
            return 0;
        }

        @Override
        public int getRenderHeight() {
            return 0;
        }

        @Override
        public String getAdType() {
            return null;
        }

        @Override
        public int getFeedbackLevel() {
            return 0;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public int getRenderDelay() {
            return 0;
        }

        @Override
        public boolean canUseSensor() {
            return false;
        }

        @Override
        public String getLottieInfo() {
            return null;
        }

        @Override
        public synchronized void notifyError(int code, String message) {
            errors.add(code + " " + message);
        }

        @Override
        public void setWebViewReused(boolean reused) {
        }

        @Override
        public void markLoadStart() {
            tracker.add("loadStart");
        }

        @Override
        public void markRenderEnd() {
        }

        @Override
        public void markParseEnd() {
            tracker.add("parseEnd");
        }

        @Override
        public void markRenderStart() {
            tracker.add("renderStart");
        }
    }

    private static class TestChain implements RenderLoader.Chain, TimeoutCallback {
        final boolean hasNext;
        final List<String> events = new ArrayList<>();
        volatile boolean done;
        RenderLoader proceeded;

        TestChain(boolean hasNext) {
            this.hasNext = hasNext;
        }

        @Override
        public boolean isDone() {
            return done;
        }

        @Override
        public void setDone(boolean done) {
            this.done = done;
        }

        @Override
        public TimeoutCallback getCallback() {
            return this;
        }

        @Override
        public boolean hasNext(RenderLoader current) {
            return hasNext;
        }

        @Override
        public synchronized void proceed(RenderLoader current) {
            proceeded = current;
            events.add("proceed");
        }

        @Override
        public synchronized void onSuccess(TemplateRenderer<? extends View> renderer, RenderInfo info) {
            events.add("success");
        }

        @Override
        public synchronized void onFail(int code) {
            events.add("fail " + code);
        }
    }
}
