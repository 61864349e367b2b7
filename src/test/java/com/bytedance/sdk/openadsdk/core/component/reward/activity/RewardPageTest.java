package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.api.model.data.AdData;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoTest;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reward video page of an ad loaded from the ad server (a local server here): a tap on the
 * page's video opens the ad's landing URL in the SDK's landing page, and a skip shows the ad's end
 * card page in a web view.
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

    /** Loads the ad from the local ad server and opens its reward page. */
    private TTRewardVideoActivity openPage(String slot) throws Exception {
        JSONObject ad = new JSONObject().put("ad_id", "p" + slot).put("title", "Reward").put("template_material", true)
                .put("target_url", LANDING_URL).put("end_card", END_CARD_URL)
                .put(RewardVideoTest.videoKey(), RewardVideoTest.videoBlock());
        server = RewardVideoTest.serveAds(RewardVideoTest.answerWith(ad));

        AdData loaded = RewardVideoTest.loadRewardAd(slot);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        loaded.show(host);
        Intent page = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TTRewardVideoActivity.class, page).setup().get();
    }

    @Test
    public void tapOnTheVideoOpensTheAdsLandingUrl() throws Exception {
        TTRewardVideoActivity activity = openPage("951");

        NativeVideoController video = RewardVideoTest.find(activity.getVideoContainer(), NativeVideoController.class);
        assertNotNull(video);
        video.performClick();

        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TTWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LANDING_URL, started.getStringExtra(TTWebPageActivity.EXTRA_URL));
    }

    @Test
    public void skipShowsTheEndCardPage() throws Exception {
        TTRewardVideoActivity activity = openPage("952");

        activity.skip();

        assertTrue(activity.isEndCardShown());
        ViewGroup endCard = activity.findViewById(ResourceHelper2.ID_END_CARD);
        assertEquals(View.VISIBLE, endCard.getVisibility());
        SSWebView web = (SSWebView) endCard.getChildAt(0);
        String loaded = shadowOf(web.getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(END_CARD_URL));
    }
}
