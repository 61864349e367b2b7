package com.galbetec.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.common.HiddenColours;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;
import com.vivo.mobilead.unified.vnative.NativeResponse;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the ad format tests share: a local ad server the SDK's list requests go to (its native
 * request signing stood in for), the SDK initialised, an activity to show ads in, and a listener
 * recording every format's calls.
 */
@Config(shadows = {LocalAdServer.UnsignedRequests.class, HiddenColours.class})
public abstract class AdFormatTestBase {
    protected LocalAdServer server;
    protected Activity activity;
    protected final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = new LocalAdServer();
        ApiUrls.AD_LIST_URL = server.url("/list");
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig("media"), null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        ApiUrls.AD_LIST_URL = "";
        server.close();
    }

    /** Waits for ready; one list request went out, with the position id, and the image is cached. */
    Object loaded(String positionId) {
        LocalAdServer.awaitEvent(recorder.events, "ready");
        assertEquals(List.of("ready"), recorder.events);
        assertEquals(1, server.requests.stream().filter(request -> request.startsWith("POST")).count());
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("POST /list ")
                && server.requests.get(0).contains(positionId));
        assertTrue(DiskCache.getInstance().hasPrimary(server.url("/image.png")));
        return recorder.ready;
    }

    /** The click reached the listener and opened the ad's landing page. */
    void clicked(View clickArea, String... events) {
        shadowOf(Looper.getMainLooper()).idle();
        clickArea.performClick();
        assertEquals(Arrays.asList(events), recorder.events);
        assertEquals(LocalAdServer.LANDING, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** Hears every format's listener calls as event names; keeps what ready handed over. */
    static class Recorder implements ProVivoSplashAdListener, UnifiedVivoBannerAdListener,
            UnifiedVivoInterstitialAdListener, UnifiedVivoNativeExpressAdListener, NativeAdListener,
            UnifiedVivoRewardVideoAdListener, UnifiedVivoFloatIconAdListener {
        final List<String> events = new CopyOnWriteArrayList<>();
        Object ready;

        @Override public void onAdReady(View adView) { ready = adView; events.add("ready"); }
        @Override public void onAdReady(VivoNativeExpressView adView) { onAdReady((View) adView); }
        @Override public void onAdReady(List<NativeResponse> responses) { ready = responses; events.add("ready"); }
        @Override public void onAdReady() { events.add("ready"); }
        @Override public void onAdFailed(VivoAdError error) { events.add("failed " + error); }
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdShow(VivoNativeExpressView adView) { onAdShow(); }
        @Override public void onAdShow(NativeResponse response) { onAdShow(); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdClick(VivoNativeExpressView adView) { onAdClick(); }
        @Override public void onAdClick(NativeResponse response) { onAdClick(); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onAdClose(VivoNativeExpressView adView) { onAdClose(); }
        @Override public void onAdSkip() { events.add("skip"); }
        @Override public void onAdTimeOver() { events.add("time over"); }
        @Override public void onRewardVerify() { events.add("reward"); }
    }
}
