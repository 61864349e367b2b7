package com.vivo.mobilead.unified.base.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.HiddenColours;
import com.common.decrypt_string;
import com.google.android.gms.DockingAdTest;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.rating.EndCardView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.AdContext;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.click.JumpClickAdView;
import com.vivo.mobilead.unified.base.component.element.VideoComponent;
import com.vivo.mobilead.unified.base.interstitial.overlay.AdWebView;
import com.vivo.mobilead.unified.base.jsbridge.JsBridge;
import com.vivo.mobilead.unified.base.jsbridge.JsBridgeWebView;
import com.vivo.mobilead.unified.base.view.popup.RewardCloseView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A reward video's page bound to an app ad (from the ad's JSON; the ad model's own keys are hidden
 * strings, named here with the same arrays the model uses): its bottom bar's download button goes
 * to the page's click handler, which starts the app's download task and, as the ad asks, shows
 * the end card instead of the landing page, whose close goes back to the video. No template is
 * readable here, so the page has no video of its own; a template holding the layer container
 * carries an H5 light layer, which shows at its light config's show time, or once its page is
 * ready when the ad asks so, and the web layer the ad's config info names, which opens at its
 * second once its page has loaded;
 * a task reward's countdown keeps its text beside the skip button; the video's end reaches the ad's
 * monitor once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenColours.class)
public class RewardVideoPageTest {
    private final List<String> events = new ArrayList<>();

    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    @Test
    public void theBottomBarsButtonStartsTheDownloadAndShowsTheEndCard() throws Exception {
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig("media"), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject bidding = new JSONObject()
                // end card type 1: a click's jump shows the end card
                .put(key(65390, 29, 11, 2, 8, 42, 11, 8, 7, 0, 7, 26, 7, 1, 0, 44, 26, 0, 56, 7, 11, 25), 1)
                .put("banners", new JSONArray().put(new JSONObject().put("type", 2).put("showTime", 0)));
        AdItem item = new AdItem(new JSONObject()
                .put(key(65294, 126, 97, 125, 103, 122, 103, 97, 96, 71, 106), "ad-1")
                // a direct-download ad
                .put(key(58110, 151, 144, 138, 155, 153, 140, 159, 138, 151, 145, 144, 188, 151, 154, 154, 151, 144,
                        153, 191, 154), 1)
                .put(key(17742, 47, 62, 62), new JSONObject().put("packageName", "com.example.game")
                        .put("appName", "Game").put("downloadUrl", "http://127.0.0.1:1/game.apk").put("appSize", 2048))
                .put(key(18506, 41, 37, 36, 44, 35, 45), bidding));

        RewardVideoView page = new RewardVideoView(activity, new AdContext(new VafContext(activity), null), 0);
        activity.setContentView(page);
        page.setRewardVideoAdListener(listener());
        page.bindAd(item, null, "media", 1, 0, false);
        shadowOf(Looper.getMainLooper()).idle();

        EndCardView endCard = find(page, EndCardView.class, false);
        assertEquals(View.GONE, endCard.getVisibility());
        JumpClickAdView button = find(page, JumpClickAdView.class, true);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, endCard.getVisibility());
        assertEquals(List.of("click"), events);
        // the download task starts the app's download on a worker and tells it with a toast
        DockingAdTest.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Game"));

        // the jump's end card closed: back to the video, the card gone and the bottom bar up
        RewardCloseView rewardBar = find(endCard, RewardCloseView.class, true);
        rewardBar.getChildAt(rewardBar.getChildCount() - 1).performClick();
        assertEquals(View.GONE, endCard.getVisibility());
        assertEquals(button, find(page, JumpClickAdView.class, true));
        assertEquals(List.of("click"), events);
    }

    @Test
    public void anAutoShowLightLayerShowsOnceItsPageIsReady() throws Exception {
        // the light component's page, due a minute into the video
        RewardVideoView page = lightLayerPage(new JSONObject().put("lightLayerAuto", 1), 60000);
        page.videoListener.onVideoProgress(1000, 90000);
        assertTrue(page.isLightLayerShown());
        assertEquals(View.VISIBLE, ((View) find(page, JsBridgeWebView.class, false).getParent()).getVisibility());
    }

    @Test
    public void aLightLayerShowsAtItsLightConfigsShowTime() throws Exception {
        RewardVideoView page = lightLayerPage(new JSONObject(), 2000);
        page.videoListener.onVideoProgress(1000, 90000);
        assertFalse(page.isLightLayerShown());
        page.videoListener.onVideoProgress(2000, 90000);
        assertTrue(page.isLightLayerShown());
    }

    /** A reward page whose ad has a light component due at showTime, its page loaded and its data asked. */
    private RewardVideoView lightLayerPage(JSONObject config, long showTime) throws Exception {
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig("media"), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String layerPage = "http://127.0.0.1:1/layer.html";
        AdItem item = new AdItem(new JSONObject()
                .put(key(65294, 126, 97, 125, 103, 122, 103, 97, 96, 71, 106), "ad-1")
                .put(key(18506, 41, 37, 36, 44, 35, 45), config)
                .put(key(769, 100, 96, 114, 120, 81, 109, 96, 120, 96, 99, 109, 100), new JSONObject()
                        .put(key(45193, 236, 231, 253, 251, 240), layerPage).put("data", "{}"))
                .put("lightConfig", new JSONObject().put("showTime", showTime))
                .put(key(55016, 155, 156, 145, 132, 141, 172, 137, 156, 137), new JSONObject()));
        // a template holding only the page's layer container (no template is readable here)
        VafContext vafContext = new VafContext(activity);
        Node root = new Node(vafContext, "root");
        root.addView(new Node(vafContext, key(8792, 52, 49, 63, 48, 44, 20, 57, 33)));
        RewardVideoView page = new RewardVideoView(activity, new AdContext(vafContext, new Template(activity, root)), 0);
        activity.setContentView(page);
        page.bindAd(item, null, "media", 1, 0, false);

        JsBridgeWebView layer = find(page, JsBridgeWebView.class, false);
        shadowOf(layer).getWebViewClient().onPageFinished(layer, layerPage);
        ((JsBridge) shadowOf(layer).getJavascriptInterface(key(49184, 78, 65, 84, 73, 86, 69, 103, 76, 79, 66, 65, 76)))
                .getAdsData("{}");
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void theWebLayerOpensAtItsSecondOnceItsPageIsLoaded() throws Exception {
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig("media"), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String webPage = "http://127.0.0.1:1/web.html";
        AdItem item = new AdItem(new JSONObject()
                .put(key(65294, 126, 97, 125, 103, 122, 103, 97, 96, 71, 106), "ad-1")
                .put(key(55016, 155, 156, 145, 132, 141, 172, 137, 156, 137), new JSONObject()
                        .put("webLayerMode", 1).put("webUrl", webPage).put("webShowTime", 2)));
        VafContext vafContext = new VafContext(activity);
        Node root = new Node(vafContext, "root");
        root.addView(new Node(vafContext, key(8792, 52, 49, 63, 48, 44, 20, 57, 33)));
        RewardVideoView page = new RewardVideoView(activity, new AdContext(vafContext, new Template(activity, root)), 0);
        activity.setContentView(page);
        page.bindAd(item, null, "media", 1, 0, false);
        shadowOf(Looper.getMainLooper()).idle();

        AdWebView layer = find(page, AdWebView.class, false);
        shadowOf(layer).getWebViewClient().onPageFinished(layer, webPage);
        page.videoListener.onVideoProgress(1000, 90000);
        assertFalse(page.webLayerShown);
        page.videoListener.onVideoProgress(2000, 90000);
        assertTrue(page.webLayerShown);
        assertEquals(View.VISIBLE, ((View) layer.getParent()).getVisibility());
    }

    @Test
    public void aTaskRewardsCountdownKeepsItsTextBesideTheSkipButton() throws Exception {
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig("media"), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem item = new AdItem(new JSONObject()
                .put(key(65294, 126, 97, 125, 103, 122, 103, 97, 96, 71, 106), "ad-1")
                // reward type 1: the reward is a task's, counted on the countdown's text
                .put(key(26518, 255, 248, 226, 243, 228, 247, 245, 226, 223, 248, 240, 249), new JSONObject()
                        .put("rewardType", 1).put("completedText", "Reward ready")));
        // a template holding the countdown's skip button, line and text (the names CountdownController binds)
        VafContext vafContext = new VafContext(activity);
        Node root = new Node(vafContext, "root");
        Node skip = new Node(vafContext, key(23389, 47, 56, 42, 60, 47, 57, 30, 49, 50, 46, 56));
        root.addView(skip);
        root.addView(new NativeLine(vafContext, null) {{
            mName = key(42183, 181, 162, 176, 166, 181, 163, 132, 171, 168, 180, 162, 131, 174, 177, 174, 163, 162, 181);
        }});
        NativeText text = new NativeText(vafContext, null) {{
            mName = key(45183, 13, 26, 8, 30, 13, 27, 60, 16, 10, 17, 11, 59, 16, 8, 17);
        }};
        root.addView(text);
        RewardVideoView page = new RewardVideoView(activity, new AdContext(vafContext, new Template(activity, root)), 0);
        activity.setContentView(page);
        page.bindAd(item, null, "media", 1, 0, false);
        shadowOf(Looper.getMainLooper()).idle();

        page.videoListener.onVideoProgress(1000, 90000);
        assertEquals(View.VISIBLE, skip.getNativeView().getVisibility());
        assertEquals(View.VISIBLE, text.getNativeView().getVisibility());
        assertEquals("Reward ready", ((TextView) text.getNativeView()).getText().toString());
    }

    @Test
    public void theVideosEndIsReportedToTheAdsMonitorOnce() throws Exception {
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig("media"), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem item = new AdItem(new JSONObject().put(key(65294, 126, 97, 125, 103, 122, 103, 97, 96, 71, 106), "ad-1"));
        RewardVideoView page = new RewardVideoView(activity, new AdContext(new VafContext(activity), null), 0);
        activity.setContentView(page);
        page.bindAd(item, null, "media", 1, 0, false);
        shadowOf(Looper.getMainLooper()).idle();

        page.videoListener.onVideoCompletion();
        shadowOf(Looper.getMainLooper()).idle();

        int ends = 0;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("ReportManager")) {
            if (log.msg.startsWith("report queued") && log.msg.contains("monitorEvent=VIDEO_END")) {
                ends++;
            }
        }
        assertEquals(1, ends);
    }

    @Test
    public void closingThePageReleasesItsVideosPlayer() throws Exception {
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig("media"), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem item = new AdItem(new JSONObject().put(key(65294, 126, 97, 125, 103, 122, 103, 97, 96, 71, 106), "ad-1"));
        RewardVideoView page = new RewardVideoView(activity, new AdContext(new VafContext(activity), null), 0);
        activity.setContentView(page);
        page.bindAd(item, null, "media", 1, 0, false);
        // the page's video, playing
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String url = "http://127.0.0.1:1/ad.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        VideoComponent video = page.videoView = new VideoComponent(new VafContext(activity), null);
        video.setVideoSource(url, null, 0, false);
        video.prepare();
        video.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());

        page.destroy();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    /** A template view drawn by a frame, under its name. */
    private static class Node extends Layout {
        private final FrameLayout view;

        Node(VafContext context, String name) {
            super(context, null);
            mName = name;
            view = new FrameLayout(context.forViewConstruction());
        }

        @Override
        public View getNativeView() {
            return view;
        }
    }

    /** The container of a built template. */
    private static class Template extends FrameLayout implements IContainer {
        private final ViewBase root;

        Template(Activity activity, ViewBase root) {
            super(activity);
            this.root = root;
            addView(root.getNativeView());
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }

        @Override
        public void attachViews() {
        }
    }

    private UnifiedVivoRewardVideoAdListener listener() {
        return new UnifiedVivoRewardVideoAdListener() {
            @Override public void onAdReady() { events.add("ready"); }
            @Override public void onAdFailed(VivoAdError error) { events.add("failed"); }
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onRewardVerify() { events.add("reward"); }
        };
    }

    /** The first view of the type under root (only shown ones when shown is set). */
    public static <T extends View> T find(View root, Class<T> type, boolean shown) {
        if (type.isInstance(root) && (!shown || root.isShown())) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
