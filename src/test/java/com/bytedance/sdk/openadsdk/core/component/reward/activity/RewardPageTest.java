package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.api.model.data.AdData;
import com.bytedance.sdk.openadsdk.api.reward.video.listener.RewardVideoListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.activity.base.LandingPageBridgeTest;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoTest;
import com.bytedance.sdk.openadsdk.core.endcard.web.EndCardWebController;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;
import com.google.android.gms.DockingAdTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The reward and full-screen video pages of an ad loaded from the ad server (a local server here):
 * a tap on the page's video opens the ad's landing URL in the SDK's landing page and is the host's
 * ad click, and a skip shows the ad's end card page in a web view, whose close call (from the end
 * card page's script) closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPageTest {
    private static final String LANDING_URL = "http://127.0.0.1:1/land";
    private static final String END_CARD_URL = "http://127.0.0.1:1/end_card.html";
    private HttpServer server;

    @After
    public void tearDown() {
        AppContext.getSettings().setAdRequestUrl(null);
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Loads the ad from the local ad server through the host's entry (TTAdNative: a reward or a
     * full-screen load), gives it the host's listener (which records the clicks it hears) and opens
     * its page.
     */
    private TTBaseVideoActivity openPage(String slot, boolean reward, final List<String> clicks) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TTAdSdk.init(host, new TTAdConfig.Builder().appId("5001").build());
        JSONObject ad = new JSONObject().put("ad_id", "p" + slot).put("title", "Reward").put("template_material", true)
                .put("target_url", LANDING_URL).put("end_card", END_CARD_URL)
                .put(RewardVideoTest.videoKey(), RewardVideoTest.videoBlock());
        server = RewardVideoTest.serveAds(RewardVideoTest.answerWith(ad));

        final AdData[] loaded = new AdData[1];
        Bridge listener = new Bridge() {
            @Override
            public <T> T call(int id, ValueSet values, Class<T> type) {
                if (loaded[0] == null) {
                    loaded[0] = values.objectValue(0, AdData.class);
                }
                return null;
            }

            @Override
            public ValueSet values() {
                return null;
            }
        };
        AdSlotConfig slotConfig = new AdSlotConfig.Builder().setCodeId(slot).build();
        if (reward) {
            TTAdSdk.getAdManager().createAdNative(host).loadRewardVideoAd(slotConfig, listener);
        } else {
            TTAdSdk.getAdManager().createAdNative(host).loadFullScreenVideoAd(slotConfig, listener);
        }
        DockingAdTest.idleUntil(() -> loaded[0] != null);
        loaded[0].setInteractionListener(new RewardVideoListener() {
            @Override public void onAdShow() { }
            @Override public void onAdClose() { }
            @Override public void onAdClick() { clicks.add("click"); }
            @Override public void onVideoComplete() { }
            @Override public void onVideoError() { }
            @Override public void onSkip() { }
            @Override public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) { }
            @Override public void onRewardVerifyExtra(boolean verify, int amount, Bundle info) { }
        });
        loaded[0].show(host);
        Intent page = shadowOf(host).getNextStartedActivity();
        Class<? extends TTBaseVideoActivity> type = reward ? TTRewardVideoActivity.class : TTFullScreenVideoActivity.class;
        return Robolectric.buildActivity(type, page).setup().get();
    }

    /** A tap on the page's video opens the ad's landing URL, and the host's listener hears the click. */
    private void tapOnTheVideo(TTBaseVideoActivity activity, List<String> clicks) {
        NativeVideoController video = RewardVideoTest.find(activity.getVideoContainer(), NativeVideoController.class);
        assertNotNull(video);
        video.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TTWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LANDING_URL, started.getStringExtra(TTWebPageActivity.EXTRA_URL));
        assertEquals("[click]", clicks.toString());
    }

    @Test
    public void tapOnTheVideoOpensTheAdsLandingUrl() throws Exception {
        List<String> clicks = new ArrayList<>();
        tapOnTheVideo(openPage("951", true, clicks), clicks);
    }

    @Test
    public void tapOnTheFullScreenPagesVideoOpensTheAdsLandingUrl() throws Exception {
        List<String> clicks = new ArrayList<>();
        tapOnTheVideo(openPage("953", false, clicks), clicks);
    }

    @Test
    public void skipShowsTheEndCardPage() throws Exception {
        TTBaseVideoActivity activity = openPage("952", true, new ArrayList<String>());

        activity.skip();

        assertTrue(activity.isEndCardShown());
        ViewGroup endCard = activity.findViewById(ResourceHelper2.ID_END_CARD);
        assertEquals(View.VISIBLE, endCard.getVisibility());
        SSWebView web = (SSWebView) endCard.getChildAt(0);
        String loaded = shadowOf(web.getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(END_CARD_URL));
    }

    @Test
    public void endCardsCloseCallClosesThePage() throws Exception {
        TTBaseVideoActivity activity = openPage("954", true, new ArrayList<String>());
        activity.skip();
        ViewGroup endCard = activity.findViewById(ResourceHelper2.ID_END_CARD);

        LandingPageBridgeTest.callFromPage(((SSWebView) endCard.getChildAt(0)).getWebView(),
                LandingPageBridgeTest.CLOSE, "cb1");

        assertTrue(activity.isFinishing());
    }

    /** The end card page (http here) may not pull insecure content into a secure page. */
    @Test
    public void endCardPageBlocksMixedContent() throws Exception {
        TTBaseVideoActivity activity = openPage("955", true, new ArrayList<String>());
        activity.skip();
        ViewGroup endCard = activity.findViewById(ResourceHelper2.ID_END_CARD);

        WebView web = ((SSWebView) endCard.getChildAt(0)).getWebView();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    /** The end card's pause (message 6, the page paused) pauses its web view. */
    @Test
    public void endCardsPausePausesItsWebView() throws Exception {
        TTBaseVideoActivity activity = openPage("956", true, new ArrayList<String>());
        activity.skip();
        Field controller = TTBaseVideoActivity.class.getDeclaredField("endCardController");
        controller.setAccessible(true);

        ((EndCardWebController) controller.get(activity)).onPause();

        ViewGroup endCard = activity.findViewById(ResourceHelper2.ID_END_CARD);
        assertTrue(shadowOf(((SSWebView) endCard.getChildAt(0)).getWebView()).wasOnPauseCalled());
    }
}
