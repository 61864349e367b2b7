package com.bytedance.sdk.openadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.ad.entity.result.AdPresenter;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdImage;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.TTAdNativeImpl;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoTest;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.model.api.ad.TemplateAd;
import com.bytedance.sdk.openadsdk.model.api.ad.VideoAd;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.proxy.api.listener.bridge.FeedListBridge;
import com.bytedance.sdk.openadsdk.proxy.api.listener.bridge.ImageListBridge;
import com.bytedance.sdk.openadsdk.proxy.api.listener.bridge.ListBridge;
import com.bytedance.sdk.openadsdk.proxy.api.listener.bridge.NativeListBridge;
import com.bytedance.sdk.openadsdk.proxy.api.listener.bridge.TemplateBridge;
import com.bytedance.sdk.openadsdk.proxy.api.listener.bridge.VideoBridge;
import com.common.decrypt_string;
import com.google.android.gms.DockingAdTest;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The host's feed, template, interstitial and native loads (TTAdNative): each request goes through
 * core.AdLoader to the ad server (a local server here), the answer is read into ads, and the host's
 * bridge hears them on the main thread. Rendering an ad runs its AdExpress template render (the
 * template's keys are hidden strings, so no template view is made) and the render listener hears
 * the result at the slot's size; an ad that carries a UGeno template renders its template view,
 * one that carries a video plays it in its view, a download ad's download status controller hands
 * its app's download to the downloader. The reward and full-screen video loads (after TTAdSdk.init) go through their loaders, and the
 * loaded ad's show opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class TTAdNativeTest {
    private HttpServer server;
    private final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());

    /** A host bridge that records each call: its id and its values. */
    private static class HostBridge implements Bridge {
        final List<Integer> ids = new ArrayList<>();
        final List<ValueSet> values = new ArrayList<>();

        @Override
        public <T> T call(int id, ValueSet valueSet, Class<T> type) {
            ids.add(id);
            values.add(valueSet);
            return null;
        }

        @Override
        public ValueSet values() {
            return f.u;
        }
    }

    private String serve(final String answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            try {
                requests.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            } catch (Exception e) {
                requests.add(new JSONObject());
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
    }

    @After
    public void tearDown() {
        AppContext.getSettings().setAdRequestUrl(null);
        if (server != null) {
            server.stop(0);
        }
    }

    /** The answers arrive from the network thread: the main looper runs until every bridge heard one. */
    private static void awaitCalls(HostBridge... bridges) {
        DockingAdTest.idleUntil(() -> Arrays.stream(bridges).noneMatch(bridge -> bridge.ids.isEmpty()));
    }

    private static AdSlotConfig slot() {
        return new AdSlotConfig.Builder().setCodeId("901").setExpressViewSize(300, 150).build();
    }

    @SuppressWarnings("unchecked")
    private static AdPresenter firstAd(HostBridge bridge) {
        return ((List<AdPresenter>) bridge.values.get(0).objectValue(0, List.class)).get(0);
    }

    @Test
    public void loadsAreRequestedParsedAndRendered() throws Exception {
        AppContext.getSettings().setAdRequestUrl(serve("{\"code\":0,\"request_id\":\"r1\",\"ads\":[{\"ad_id\":\"a1\","
                + "\"title\":\"Hello\",\"description\":\"World\",\"button_text\":\"Open\",\"interaction_type\":3,"
                + "\"template_material\":true,\"render_control\":2,\"template\":{\"id\":\"t1\",\"data\":\"{}\"}}]}"));
        TTAdNative adNative = new TTAdNativeImpl(RuntimeEnvironment.getApplication());
        HostBridge feed = new HostBridge();
        HostBridge express = new HostBridge();
        HostBridge interstitial = new HostBridge();
        HostBridge nativeAd = new HostBridge();
        adNative.loadFeedAd(slot(), feed);
        adNative.loadNativeExpressAd(slot(), express);
        adNative.loadInteractionExpressAd(slot(), interstitial);
        adNative.loadNativeAd(slot(), nativeAd);
        awaitCalls(feed, express, interstitial, nativeAd);

        List<Integer> adTypes = new ArrayList<>();
        for (JSONObject request : requests) {
            assertEquals("901", request.getJSONObject("slot").getString("id"));
            adTypes.add(request.getInt("ad_type"));
        }
        Collections.sort(adTypes);
        assertEquals("[5, 5, 6, 9]", adTypes.toString());
        assertEquals(Collections.singletonList(FeedListBridge.ON_LIST), feed.ids);
        assertEquals(Collections.singletonList(ListBridge.ON_LIST), express.ids);
        assertEquals(Collections.singletonList(ImageListBridge.ON_LIST), interstitial.ids);
        assertEquals(Collections.singletonList(NativeListBridge.ON_LIST), nativeAd.ids);

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        final List<String> rendered = new ArrayList<>();
        for (HostBridge bridge : new HostBridge[]{feed, interstitial, nativeAd}) {
            AdPresenter ad = firstAd(bridge);
            assertEquals("Hello", ad.getTitle());
            assertEquals("Open", ad.getButtonText());
            ad.getNativeAdView().registerViewForInteraction(container, new TextView(container.getContext()), null);
            ad.getNativeAdView().setExpressRenderListener((view, width, height, template) ->
                    rendered.add((view == container) + " " + width + "x" + height + " " + template));
            ad.getNativeAdView().render();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true 300.0x150.0 false, true 300.0x150.0 false, true 300.0x150.0 false]", rendered.toString());
    }

    /**
     * An ad that carries a UGeno template (its structural keys, and the window service the view
     * measures the screen with, as the string stand-in names them).
     */
    @Test
    public void adWithUgenoTemplateRendersItsTemplateView() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(key(23058, 101, 123, 124, 118, 125, 101),
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        JSONObject title = new JSONObject().put(key(153, 237, 224, 233, 252), "text").put(key(55301, 108, 97), "title")
                .put("text", "Play now");
        JSONObject ad = new JSONObject().put("ad_id", "a2").put("template_material", true).put("render_control", 2)
                .put("template_data", new JSONObject().put(key(33911, 26, 22, 30, 25, 40, 3, 18, 26, 7, 27, 22, 3, 18),
                        title));
        AppContext.getSettings().setAdRequestUrl(serve(RewardVideoTest.answerWith(ad)));
        HostBridge feed = new HostBridge();
        new TTAdNativeImpl(RuntimeEnvironment.getApplication()).loadFeedAd(slot(), feed);
        awaitCalls(feed);

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        final List<View> rendered = new ArrayList<>();
        AdPresenter presenter = firstAd(feed);
        presenter.getNativeAdView().registerViewForInteraction(container, new TextView(container.getContext()), null);
        presenter.getNativeAdView().setExpressRenderListener((view, width, height, template) -> {
            assertTrue(template);
            assertEquals(300f, width, 0f);
            rendered.add(view);
        });
        presenter.getNativeAdView().render();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, rendered.size());
        // the express view holds the template view's frame, which holds the template's root
        ViewGroup frame = (ViewGroup) ((ViewGroup) rendered.get(0)).getChildAt(0);
        assertEquals("Play now", ((TextView) frame.getChildAt(0)).getText().toString());
    }

    /** A feed ad's cover image is its middle page's cover: that image's URL and size. */
    @Test
    public void feedAdsCoverIsItsMiddlePagesCover() throws Exception {
        JSONObject cover = new JSONObject().put("url", "http://127.0.0.1:1/cover.jpg").put("width", 640).put("height", 360);
        JSONObject ad = new JSONObject().put("ad_id", "a3").put("template_material", true).put("render_control", 2)
                .put("middle_page", cover);
        AppContext.getSettings().setAdRequestUrl(serve(RewardVideoTest.answerWith(ad)));
        HostBridge feed = new HostBridge();
        new TTAdNativeImpl(RuntimeEnvironment.getApplication()).loadFeedAd(slot(), feed);
        awaitCalls(feed);

        AdImage image = firstAd(feed).getNativeAdView().getVideoCoverImage();
        assertEquals("http://127.0.0.1:1/cover.jpg 640x360",
                image.getImageUrl() + " " + image.getWidth() + "x" + image.getHeight());
    }

    /** A feed ad whose answer carries a video: its view (after TTAdSdk.init) plays the ad's video. */
    @Test
    public void feedVideoAdViewPlaysTheAdsVideo() throws Exception {
        Activity host = initHost();
        JSONObject ad = new JSONObject().put("ad_id", "a2").put("template_material", true)
                .put(RewardVideoTest.videoKey(), RewardVideoTest.videoBlock());
        AppContext.getSettings().setAdRequestUrl(serve(RewardVideoTest.answerWith(ad)));
        HostBridge feed = new HostBridge();
        TTAdSdk.getAdManager().createAdNative(host).loadFeedAd(slot(), feed);
        awaitCalls(feed);

        View view = firstAd(feed).getAdView();
        assertTrue(String.valueOf(view), view instanceof NativeVideoTsView);
        VideoView video = RewardVideoTest.find(view, VideoView.class);
        assertNotNull(video);
        assertEquals(RewardVideoTest.VIDEO_URL, shadowOf(video).getVideoURIString());
    }

    /** A feed video ad of type 166 has the video size its extra config gives (where the ad model reads it). */
    @Test
    public void feedAdOfType166HasItsExtraConfigsVideoSize() throws Exception {
        JSONObject size = new JSONObject().put(key(42398, 242, 247, 232, 251, 193, 253, 241, 232, 251, 236, 193, 233,
                247, 250, 234, 246), 640).put(key(41573, 9, 12, 19, 0, 58, 6, 10, 19, 0, 23, 58, 13, 0, 12, 2, 13, 17), 360);
        JSONObject ad = new JSONObject().put("ad_id", "a5").put("ad_type", 166).put("template_material", true)
                .put(key(64713, 165, 160, 191, 172, 150, 168, 173), size)
                .put(RewardVideoTest.videoKey(), RewardVideoTest.videoBlock());
        AppContext.getSettings().setAdRequestUrl(serve(RewardVideoTest.answerWith(ad)));
        HostBridge feed = new HostBridge();
        new TTAdNativeImpl(RuntimeEnvironment.getApplication()).loadFeedAd(slot(), feed);
        awaitCalls(feed);

        com.bykv.vk.openvk.component.video.api.ad.VideoAd video =
                (com.bykv.vk.openvk.component.video.api.ad.VideoAd) firstAd(feed);
        assertEquals("640x360", video.getVideoWidth() + "x" + video.getVideoHeight());
    }

    /**
     * A feed download ad's download status controller (the host's download button): its status
     * change hands the app's download to the downloader.
     */
    @Test
    public void feedDownloadAdsControllerHandsTheAppsDownloadToTheDownloader() throws Exception {
        Activity host = initHost();
        String url = "http://127.0.0.1:9/game.apk";
        JSONObject ad = new JSONObject().put("ad_id", "606").put("template_material", true).put("interaction_type", 4)
                .put("download", new JSONObject().put("url", url).put("package_name", "com.example.game"))
                .put(RewardVideoTest.videoKey(), RewardVideoTest.videoBlock());
        AppContext.getSettings().setAdRequestUrl(serve(RewardVideoTest.answerWith(ad)));
        HostBridge feed = new HostBridge();
        TTAdSdk.getAdManager().createAdNative(host).loadFeedAd(slot(), feed);
        awaitCalls(feed);

        firstAd(feed).getNativeAdView().getDownloadStatusController().changeDownloadStatus();
        // The downloader binds the download on its own pool.
        DockingAdTest.idleUntil(() -> DownloadTaskManager.getInstance().getDownloadTask(url) != null);
        assertNotNull(DownloadTaskManager.getInstance().getDownloadTask(url));
    }

    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    @Test
    public void serverErrorReachesTheHost() throws Exception {
        AppContext.getSettings().setAdRequestUrl(serve("{\"code\":40029,\"message\":\"slot closed\"}"));
        HostBridge feed = new HostBridge();
        new TTAdNativeImpl(RuntimeEnvironment.getApplication()).loadFeedAd(slot(), feed);
        awaitCalls(feed);

        assertEquals(Collections.singletonList(FeedListBridge.ON_ERROR), feed.ids);
        assertEquals(40029, feed.values.get(0).intValue(0));
        assertEquals("slot closed", feed.values.get(0).stringValue(1));
        assertEquals(1, requests.size());
    }

    private static final String VIDEO_AD = "{\"code\":0,\"request_id\":\"r2\",\"ads\":[{\"ad_id\":\"v1\","
            + "\"title\":\"Watch\",\"template_material\":true}]}";

    /** Starts the SDK as the host does and loads through its public entry; the host's bridge hears the load. */
    private static Activity initHost() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TTAdSdk.init(host, new TTAdConfig.Builder().appId("5001").build());
        return host;
    }

    @Test
    public void rewardVideoLoadGivesAnAdWhoseShowOpensItsPage() throws Exception {
        Activity host = initHost();
        AppContext.getSettings().setAdRequestUrl(serve(VIDEO_AD));
        HostBridge reward = new HostBridge();
        TTAdSdk.getAdManager().createAdNative(host).loadRewardVideoAd(slot(), reward);
        awaitCalls(reward);

        assertEquals(VideoBridge.ON_LOADED, (int) reward.ids.get(0));
        assertEquals(8, requests.get(0).getInt("ad_type"));
        reward.values.get(0).objectValue(0, VideoAd.class).show(host);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(TTRewardVideoActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void fullScreenVideoLoadGivesAnAdWhoseShowOpensItsPage() throws Exception {
        Activity host = initHost();
        AppContext.getSettings().setAdRequestUrl(serve(VIDEO_AD));
        HostBridge fullScreen = new HostBridge();
        TTAdSdk.getAdManager().createAdNative(host).loadFullScreenVideoAd(slot(), fullScreen);
        awaitCalls(fullScreen);

        assertEquals(TemplateBridge.ON_LOADED, (int) fullScreen.ids.get(0));
        assertEquals(7, requests.get(0).getInt("ad_type"));
        fullScreen.values.get(0).objectValue(0, TemplateAd.class).show(host);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(TTFullScreenVideoActivity.class.getName(), page.getComponent().getClassName());
    }
}
