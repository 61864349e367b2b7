package com.galbetec.nativead;

import static com.google.android.gms.DockingAdTest.idleUntil;
import static com.vivo.mobilead.unified.base.popup.RewardVideoPageTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.unified.base.card.AdCardView;
import com.vivo.mobilead.unified.base.click.InterstitialAdView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.vnative.NativeResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Each ad format loaded through its wrapper, against a local ad server: the request carries the
 * position id, the ad's material lands in the cache, the listener hears ready, the shown view
 * reports its show and a click on it reaches the click handler (which opens the landing page).
 * A direct-download app ad's click starts the app's download; a deep link no app takes falls back
 * to the landing page. Two positions loading one image at once both load.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAdFormatsTest extends AdFormatTestBase {

    @Test
    public void splash() {
        SplashAdWrapper splash = new SplashAdWrapper();
        splash.createAd(activity, recorder, new AdParams("splash-position"));
        splash.loadAd();
        ViewGroup view = (ViewGroup) loaded("splash-position");
        activity.setContentView(view);
        clicked(view.getChildAt(0), "ready", "show", "click");
        view.getChildAt(1).performClick();
        assertEquals("skip", recorder.events.get(3));
    }

    @Test
    public void banner() {
        new BannerAdWrapper(activity, new AdParams("banner-position"), recorder).loadAd();
        ViewGroup view = (ViewGroup) loaded("banner-position");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(view);
        clicked(view.getChildAt(0), "ready", "show", "click");
        view.getChildAt(1).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals("close", recorder.events.get(3));
    }

    @Test
    @Config(shadows = RewardPageTest.StartedDownloads.class)
    public void aDirectDownloadAppBannersClickStartsTheAppDownload() throws Exception {
        String apk = server.url("/app.apk");
        // an app ad that downloads straight from a click (as the reward page test's)
        server.adFields.put(LocalAdServer.key(17742, 47, 62, 62), new JSONObject().put("packageName", "com.example.app")
                        .put("appName", "App").put("downloadUrl", apk).put("appSize", 100))
                .put(LocalAdServer.key(58110, 151, 144, 138, 155, 153, 140, 159, 138, 151, 145, 144, 188, 151, 154, 154,
                        151, 144, 153, 191, 154), 1);
        RewardPageTest.StartedDownloads.started.clear();
        new BannerAdWrapper(activity, new AdParams("banner-position"), recorder).loadAd();
        ViewGroup view = (ViewGroup) loaded("banner-position");
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        view.getChildAt(0).performClick();
        idleUntil(() -> !RewardPageTest.StartedDownloads.started.isEmpty());
        assertEquals(List.of("ready", "show", "click"), recorder.events);
        assertTrue(RewardPageTest.StartedDownloads.started.get(0).valueSet().stream().anyMatch(value -> apk.equals(value.getValue())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aBannerWhoseDeepLinkNoAppTakesOpensTheLandingPage() throws Exception {
        // the ad's deep link, in its config (under the keys AdItem and AdConfig read it from)
        server.adFields.put(LocalAdServer.key(18506, 41, 37, 36, 44, 35, 45), new JSONObject().put(LocalAdServer.key(
                20010, 68, 69, 92, 79, 70, 126, 79, 71, 90, 70, 75, 94, 79, 104, 77), "missingapp://open"));
        // only a browser is there (for the landing page)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(LocalAdServer.LANDING)), browser);
        new BannerAdWrapper(activity, new AdParams("banner-position"), recorder).loadAd();
        ViewGroup view = (ViewGroup) loaded("banner-position");
        activity.setContentView(view);
        clicked(view.getChildAt(0), "ready", "show", "click");
    }

    @Test
    public void interstitial() throws Exception {
        // the card's image and style, under the keys AdItem reads them from: style 52 is the scroll
        // card (the other styles' tilted card takes two images looked up by hidden names)
        server.adFields.put(LocalAdServer.key(3842, 112, 103, 108, 102, 103, 112, 74, 118, 111, 110), server.url("/image.png"))
                .put(LocalAdServer.key(53260, 109, 104, 95, 120, 117, 96, 105), 52);
        InterstitialAdWrapper ad = new InterstitialAdWrapper(activity, new AdParams("interstitial-position"), recorder);
        ad.loadAd();
        loaded("interstitial-position");
        ad.showAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdCardView card = (AdCardView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        clicked(find(card, InterstitialAdView.class, false), "ready", "show", "click");
        // the card's close, found by its description (as the card names it)
        ArrayList<View> close = new ArrayList<>();
        card.findViewsWithText(close, LocalAdServer.key(46509, 206, 193, 194, 222, 200, 238, 194, 195, 217, 204, 196, 195, 200, 223),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("close", recorder.events.get(3));
    }

    @Test
    public void aVideoInterstitialWithoutAConfigPlaysOnAfterItStarts() throws Exception {
        // a video card (material type 4) whose cover is its bid's image; no config gives its length
        String image = server.url("/image.png");
        server.adFields.put(LocalAdServer.key(3842, 112, 103, 108, 102, 103, 112, 74, 118, 111, 110), image)
                .put(LocalAdServer.key(53260, 109, 104, 95, 120, 117, 96, 105), 52)
                .put("materialType", 4)
                .put(LocalAdServer.key(47354, 151, 155, 142, 159, 136, 147, 155, 150), new JSONObject().put("title", "title")
                        .put("materials", new JSONArray().put(image)).put("imageUrls", new JSONArray().put(image)));
        List<String> video = new CopyOnWriteArrayList<>();
        InterstitialAdWrapper ad = new InterstitialAdWrapper(activity, new AdParams("interstitial-position"), recorder);
        ad.setMediaListener(new MediaListener() {
            @Override public void onVideoCached() { video.add("cached"); }
            @Override public void onVideoStart() { video.add("start"); }
            @Override public void onVideoPlay() { video.add("play"); }
            @Override public void onVideoPause() { video.add("pause"); }
            @Override public void onVideoCompletion() { video.add("completion"); }
            @Override public void onVideoError(VivoAdError error) { video.add("failed " + error); }
        });
        ad.loadAd();
        loaded("interstitial-position");
        ad.showAd();
        LocalAdServer.awaitEvent(video, "start");
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the video plays on: it ends only once it has played its length (15 s without a config)
        assertTrue(video.toString(), video.contains("start") && !video.contains("completion"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void nativeExpress() {
        new NativeExpressAdWrapper(activity, new AdParams("express-position"), recorder).loadAd();
        VivoNativeExpressView view = (VivoNativeExpressView) loaded("express-position");
        activity.setContentView(view);
        clicked(view.getChildAt(0), "ready", "show", "click");
    }

    @Test
    public void nativeExpressWaitsForItsStyle() throws Exception {
        // the ad's style under the keys AdDetailInfo reads: its file (portrait), template name and wait
        server.adFields.put(LocalAdServer.key(55016, 155, 156, 145, 132, 141, 172, 137, 156, 137), new JSONObject()
                .put(LocalAdServer.key(52078, 30, 59, 28, 2), server.url("/style.bin"))
                .put(LocalAdServer.key(63361, 241, 215, 232, 228, 246, 213, 248, 241, 228), "template")
                .put(LocalAdServer.key(34671, 24, 14, 6, 27, 60, 27, 22, 3, 10, 59, 6, 2, 10), 5000));
        new NativeExpressAdWrapper(activity, new AdParams("express-position"), recorder).loadAd();
        loaded("express-position");
        // ready came after the style was in the cache (no template is readable here)
        assertTrue(DiskCache.getInstance().hasPrimary(server.url("/style.bin")));
    }

    @Test
    public void nativeSelfRender() {
        new NativeAdProxy(activity, new NativeAdParams("native-position"), recorder).loadAd();
        NativeResponse ad = ((List<NativeResponse>) loaded("native-position")).get(0);
        assertEquals(server.url("/image.png"), ad.getImgUrl());
        View mediaView = new View(activity);
        ad.registerView(mediaView);
        activity.setContentView(mediaView);
        clicked(mediaView, "ready", "show", "click");
    }

    @Test
    public void twoPositionsWithOneImageBothLoad() {
        // the first position's image stays half sent while the second position loads it too
        server.materialGate = new CountDownLatch(1);
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        new BannerAdWrapper(activity, new AdParams("first-position"), first).loadAd();
        idleUntil(() -> server.requests.stream().anyMatch(request -> request.startsWith("GET")));
        new BannerAdWrapper(activity, new AdParams("second-position"), second).loadAd();
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.materialGate.countDown();
        LocalAdServer.awaitEvent(first.events, "ready");
        LocalAdServer.awaitEvent(second.events, "ready");
        assertEquals(List.of("ready"), first.events);
        assertEquals(List.of("ready"), second.events);
    }
}
