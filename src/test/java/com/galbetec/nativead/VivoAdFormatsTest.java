package com.galbetec.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.vnative.NativeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Each ad format loaded through its wrapper, against a local ad server: the request carries the
 * position id, the ad's material lands in the cache, the listener hears ready, the shown view
 * reports its show and a click on it reaches the click handler (which opens the landing page).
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
    public void interstitial() {
        InterstitialAdWrapper ad = new InterstitialAdWrapper(activity, new AdParams("interstitial-position"), recorder);
        ad.loadAd();
        loaded("interstitial-position");
        ad.showAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup frame = dialog.findViewById(android.R.id.content);
        clicked(((ViewGroup) frame.getChildAt(0)).getChildAt(0), "ready", "show", "click");
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("close", recorder.events.get(3));
    }

    @Test
    public void nativeExpress() {
        new NativeExpressAdWrapper(activity, new AdParams("express-position"), recorder).loadAd();
        VivoNativeExpressView view = (VivoNativeExpressView) loaded("express-position");
        activity.setContentView(view);
        clicked(view.getChildAt(0), "ready", "show", "click");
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
}
