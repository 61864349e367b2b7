package com.galbetec.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dornelia.common.MainActivity;
import com.google.android.gms.SplashActivity;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.vivo.mobilead.unified.BaseUnifiedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash scene: YDUniAdSDK -> AdSdkManager.init4 (no media id: init fails) -> SplashAdWrapper
 * -> ProVivoSplashAdPlugin.loadAd (SDK not initialised, no position) -> onFailed after the caller
 * has returned, and the launch screen moves on to the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashSceneTest {

    @Test
    public void splashFailsThroughTheVivoSdkAndTheGameStarts() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        final List<String> events = new ArrayList<>();
        YDUniAdSDK.getInstance().showAdByScene(splash, "splash", new Recorder(events));
        assertEquals(new ArrayList<String>(), events);

        shadowOf(Looper.getMainLooper()).idle();

        // 40218 (no media id here, so no init and no position) or, after another test has
        // initialised the SDK, 40219 (the request fails): either way one failure
        assertEquals(1, events.size());
        assertTrue(events.get(0).equals("failed " + BaseUnifiedAd.ERROR_NOT_READY)
                || events.get(0).equals("failed " + BaseUnifiedAd.ERROR_REQUEST_FAILED));
        // SplashActivity's own showSplash went the same way
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    static class Recorder implements IAdListener {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override public void onLoaded() { events.add("loaded"); }
        @Override public void onLoaded(LoadAdData adData) { events.add("loaded data"); }
        @Override public void onShow() { events.add("show"); }
        @Override public void onClicked() { events.add("clicked"); }
        @Override public void onClosed() { events.add("closed"); }
        @Override public void onSkip() { events.add("skip"); }
        @Override public void onReward(String rewardName, int rewardAmount) { events.add("reward"); }
        @Override public void onAdStyleReward() { events.add("style reward"); }
        @Override public void onFailed(int code, String msg) { events.add("failed " + code); }
        @Override public void onNativeAdLoaded(NativeAdData nativeAdData) { events.add("native"); }
        @Override public void onNativeReward(String rewardName, int rewardAmount) { events.add("native reward"); }
    }
}
