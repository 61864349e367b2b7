package com.bytedance.sdk.openadsdk.core.component.splash.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoTest;
import com.bytedance.sdk.openadsdk.core.component.splash.TsView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.SplashExpressBackupView;
import com.bytedance.sdk.openadsdk.m.f.f.BaseSplashAd;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.splash.bridge.SplashAdBridgeTest.Recorder;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdWrapper;
import com.google.android.gms.DockingAdTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash job, from the SDK's public entry: after TTAdSdk.init, loadSplashAd requests the ad (the ad
 * server is a local server here) through the splash loader, the host's listener hears the load
 * (through the splash bridge) and the render, the splash view shows its countdown in an activity
 * (the show callback), and the skip button closes it (close type 1). A template ad renders through
 * the express splash view, is heard shown once on screen, and a swipe up it (with the ad's swipe-up
 * setting) or a tap on it opens the ad's landing page, the first ending the splash (close type 3);
 * an empty answer is a load failure.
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

    private Recorder load(Activity activity, String answer, AdSlotConfig slot) throws Exception {
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("5001").build());
        server = RewardVideoTest.serveAds(answer);
        final Recorder listener = new Recorder();
        TTAdSdk.getAdManager().createAdNative(activity)
                .loadSplashAd(slot, listener);
        DockingAdTest.idleUntil(() -> listener.calls.size() > 1 || listener.calls.contains("loadFail"));
        shadowOf(Looper.getMainLooper()).idle();
        return listener;
    }

    @Test
    public void loadedSplashShowsItsCountdownAndSkipClosesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder listener = load(activity, "{\"code\":0,\"ads\":[{\"ad_id\":\"s1\",\"title\":\"Hi\","
                + "\"button_text\":\"Open\",\"interaction_type\":3,\"splash_config\":{\"countdown\":5}}]}",
                new AdSlotConfig.Builder().setCodeId("887").build());
        assertEquals("[loadSuccess, renderSuccess]", listener.calls.toString());

        SplashAdWrapper ad = (SplashAdWrapper) listener.last;
        List<String> events = listen(ad);
        TsView splashView = (TsView) ad.getSplashView();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(splashView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show]", events.toString());
        assertEquals("5", ((TextView) splashView.getCountDownView().getView()).getText().toString());

        splashView.getCountDownView().getView().performClick();
        assertEquals("[show, close 1]", events.toString());
    }

    /**
     * A template ad renders through the express splash view; its template can't be read here (its
     * keys are hidden), so the backup view shows the ad in the template's place.
     */
    @Test
    public void templateSplashRendersThroughTheExpressView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdWrapper ad = showTemplateSplash(activity);

        // A tap on the ad is its click: its landing page opens, and the splash ends after it
        // (close type 3).
        RewardVideoTest.find(ad.getSplashView(), SplashExpressBackupView.class).performClick();
        assertEquals("[show, click, close 3]", events.toString());
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(TTWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/land", page.getStringExtra(TTWebPageActivity.EXTRA_URL));
    }

    /** With the ad's swipe-up setting (style 5), a swipe up the template splash is its click too. */
    @Test
    public void swipeUpATemplateSplashIsItsClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View splash = showTemplateSplash(activity).getSplashView();

        View.OnTouchListener swipe = shadowOf(splash).getOnTouchListener();
        swipe.onTouch(splash, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        swipe.onTouch(splash, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals("[show, click, close 3]", events.toString());
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:1/land", page.getStringExtra(TTWebPageActivity.EXTRA_URL));
    }

    /** What the host of the template splash on screen hears. */
    private List<String> events;

    /** Loads a template splash and puts it on screen. */
    private SplashAdWrapper showTemplateSplash(Activity activity) throws Exception {
        Recorder listener = load(activity, "{\"code\":0,\"ads\":[{\"ad_id\":\"s2\",\"title\":\"Hi\","
                + "\"button_text\":\"Open\",\"interaction_type\":3,\"target_url\":\"http://127.0.0.1:1/land\","
                + "\"template_material\":true,\"splash_config\":{\"slide\":{\"style\":5,\"distance\":50}}}]}",
                new AdSlotConfig.Builder().setCodeId("887").setExpressViewSize(360, 640).build());
        assertEquals("[loadSuccess, renderSuccess]", listener.calls.toString());
        SplashAdWrapper ad = (SplashAdWrapper) listener.last;
        assertTrue(findText(ad.getSplashView(), "Hi"));

        // Put on screen, the splash is heard shown.
        events = listen(ad);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(ad.getSplashView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show]", events.toString());
        return ad;
    }

    /** Gives the ad the host's listener, which records what it hears. */
    private static List<String> listen(SplashAdWrapper ad) {
        final List<String> events = new ArrayList<>();
        ad.setSplashAdListener(new com.bytedance.sdk.openadsdk.it.u.f.u.SplashAdListener() {
            @Override
            public void onSplashAdShow(BaseSplashAd shown) {
                events.add("show");
            }

            @Override
            public void onSplashAdClick(BaseSplashAd clicked) {
                events.add("click");
            }

            @Override
            public void onSplashAdClose(BaseSplashAd closed, int closeType) {
                events.add("close " + closeType);
            }
        });
        return events;
    }

    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void emptyAnswerIsALoadFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder listener = load(activity, "{\"code\":0,\"ads\":[]}", new AdSlotConfig.Builder().setCodeId("887").build());
        assertEquals("[loadFail]", listener.calls.toString());
    }
}
