package com.qq.e.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.RewardVideoAdData;
import com.qq.e.comm.plugin.adview.video.VideoCallback;
import com.qq.e.comm.plugin.callback.biz.AdCallback;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.fs.fullscreen.controller.FullScreenAdController;
import com.qq.e.comm.plugin.instancecache.AdEventProvider;
import com.qq.e.comm.plugin.instancecache.AdEventQueue;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.instancecache.EventCallback;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.fs.strategy.StrategyFactory;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdPosition;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A reward-video ad is shown through its strategy: StrategyFactory picks the reward strategy,
 * show() has AdLauncher start the portrait full-screen activity for the ad, and that activity
 * takes the ad AdLauncher registered and shows its FullScreenPage with the ad's own controller.
 * Closing the page (Back) finishes the activity through the page, which is then torn down.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdActivityTest {
    private RewardVideoAdData ad;

    /** Shows a plain reward ad (ad) through its strategy and opens the page AdLauncher starts for it. */
    private FullScreenAdActivity openPage() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        ad = new RewardVideoAdData("app", "pos", "trace", "session", new JSONObject(), AdPosition.DEFAULT);
        StrategyFactory.create(ad).show(host);
        return Robolectric.buildActivity(FullScreenAdActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void rewardAdShownThroughAdLauncherOpensItsPage() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        RewardVideoAdData ad = new RewardVideoAdData("app", "pos", "trace", "session", new JSONObject(), AdPosition.DEFAULT);

        AdStrategy strategy = StrategyFactory.create(ad);
        strategy.show(host);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), started.getComponent().getClassName());
        // An activity context starts the page in its own task.
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        FullScreenAdActivity activity = Robolectric.buildActivity(FullScreenAdActivity.class, started).setup().get();
        assertFalse(activity.isFinishing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.page.getContainer(), content.getChildAt(0));
        assertTrue(activity.controller instanceof FullScreenAdController);
    }

    @Test
    public void closingThePageTearsItAndItsWebViewDown() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        // A web view's teardown reads the deep-link settings; their built-in default is a hidden
        // string (no Base64 under the stand-in), so the settings give an empty list here.
        PluginManager.getInstance().getStatistics().put(decrypt_string.decrypt(new int[]{11828, 71, 89, 82, 71}), "[]");
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        RewardVideoAdData ad = new RewardVideoAdData("app", "pos", "trace", "session", new JSONObject(), AdPosition.DEFAULT);
        StrategyFactory.create(ad).show(host);
        ActivityController<FullScreenAdActivity> controller =
                Robolectric.buildActivity(FullScreenAdActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        FullScreenAdActivity activity = controller.get();
        AdCallback callback = ComponentCache.getInstance(ad.getInstanceId(), AdCallback.class);
        final AdEventQueue queue = new AdEventQueue();
        final AtomicInteger destroyed = new AtomicInteger();
        callback.onDestroy().subscribe(new EventCallback<Void>(new AdEventProvider() {
            @Override
            public AdEventQueue getEventQueue() {
                return queue;
            }

            @Override
            public boolean isDestroyed() {
                return false;
            }
        }) {
            @Override
            public void onEvent(Void data) {
                destroyed.incrementAndGet();
            }
        });

        // The end card shows the page's web content: its web view goes on screen.
        callback.onEndCardShow().trigger();
        ViewGroup container = activity.page.getContainer();
        // The web view, in its page's frame, is the last child put in the container.
        WebView webView = (WebView) ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).getChildAt(0);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        assertEquals(1, destroyed.get());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void rewardIsDueAfterTheAdsRewardDurationNotItsVideoLength() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        // A 30 s video whose reward is due after 5 s; the scene id gives the ad its ext info.
        JSONObject json = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{63987, 133, 154, 151, 150, 156}), "scene")
                .put("reward_duration", 5);
        RewardVideoAdData ad = new RewardVideoAdData("app", "pos", "trace", "session", json, AdPosition.DEFAULT);
        ad.setDuration(30);
        StrategyFactory.create(ad).show(host);
        Robolectric.buildActivity(FullScreenAdActivity.class, shadowOf(host).getNextStartedActivity()).setup();

        // 6 s played, then the ad's video ends (its FSCallback): the page asks before closing and
        // tells the user the reward is already reached.
        ComponentCache.getInstance(ad.getInstanceId(), VideoCallback.class).onProgress().post(6000L);
        ComponentCache.getInstance(ad.getInstanceId(), FSCallback.class).endEvent().trigger();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(decrypt_string.decrypt(new int[]{64294, 106666, 106066, 94948, 101421, 108629, 108745, 96401, 107697, 107120, 108951, 44, 99144, 94338, 94887, 98973, 107558, 110385, 66617}),
                shadowOf(dialog).getMessage().toString());

        // A 3 s video with the same 5 s reward: the reward is due at the video's end position
        // (its length), so playing it through reaches the reward too.
        RewardVideoAdData shortAd = new RewardVideoAdData("app", "pos", "trace", "session", json, AdPosition.DEFAULT);
        shortAd.setDuration(3);
        StrategyFactory.create(shortAd).show(host);
        Robolectric.buildActivity(FullScreenAdActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ComponentCache.getInstance(shortAd.getInstanceId(), VideoCallback.class).onProgress().post(3000L);
        ComponentCache.getInstance(shortAd.getInstanceId(), FSCallback.class).endEvent().trigger();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog shortDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, shortDialog);
        assertEquals(shadowOf(dialog).getMessage().toString(), shadowOf(shortDialog).getMessage().toString());
    }

    @Test
    public void videoEndWithTheRewardDeliveredClosesAPageWithoutEndCard() {
        FullScreenAdActivity activity = openPage();
        // The ad's template (its view, player and end card config) is looked up under hidden
        // template keys, so none is built: the page has no ad view and so no end card to show.
        assertEquals(0, activity.page.getContainer().getChildCount());

        AdCallback callback = ComponentCache.getInstance(ad.getInstanceId(), AdCallback.class);
        callback.onRewardReached().post(10L);
        ComponentCache.getInstance(ad.getInstanceId(), FSCallback.class).endEvent().trigger();

        // No end card, and no reward owed for the retain dialog to ask about: the video's end
        // closes the page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringTheVideoAsksToStayAndLeaveClosesThePage() {
        FullScreenAdActivity activity = openPage();

        // The reward is still owed: Back asks to stay instead of closing.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
