package com.galbetec.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.common.HiddenColours;
import com.common.decrypt_string;
import com.dornelia.common.MainActivity;
import com.google.android.gms.DockingAdTest;
import com.google.android.gms.SplashActivity;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.BaseUnifiedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash scene: YDUniAdSDK starts the vivo ad SDK with the ad config's media id and loads a
 * splash (SplashAdWrapper) at the config's splash position; the ad server is not here, so the load
 * fails (not for want of a media id or position) and the launch screen moves on to the game screen.
 * Against a local ad server the splash is shown on the activity and leaves it when skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashSceneTest {

    @Test
    public void splashRequestFailsAtTheAbsentServerAndTheGameStarts() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        final List<Integer> failures = new ArrayList<>();
        // the splash scene (name as SplashActivity builds it)
        YDUniAdSDK.getInstance().showAdByScene(splash, decrypt_string.decrypt(new int[]{49361, 130, 133, 144, 131, 133}), new Failures(failures));
        assertEquals(new ArrayList<Integer>(), failures);

        DockingAdTest.idleUntil(() -> !failures.isEmpty()
                && shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(1, failures.size());
        assertNotEquals(BaseUnifiedAd.ERROR_NOT_READY, (int) failures.get(0));
        // SplashActivity's own showSplash went the same way
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = {LocalAdServer.UnsignedRequests.class, HiddenColours.class})
    public void skippedSplashLeavesTheScreen() throws Exception {
        try (LocalAdServer server = new LocalAdServer()) {
            ApiUrls.AD_LIST_URL = server.url("/list");
            VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig("media"), null);
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            ViewGroup content = game.findViewById(android.R.id.content);
            // the splash scene (name as SplashActivity builds it)
            YDUniAdSDK.getInstance().showAdByScene(game, decrypt_string.decrypt(new int[]{49361, 130, 133, 144, 131, 133}), new Failures(new ArrayList<>()));
            DockingAdTest.idleUntil(() -> content.getChildCount() == 1);
            ViewGroup splash = (ViewGroup) content.getChildAt(0);

            // its skip button
            splash.getChildAt(1).performClick();

            assertEquals(0, content.getChildCount());
        } finally {
            ApiUrls.AD_LIST_URL = "";
        }
    }

    static class Failures implements IAdListener {
        private final List<Integer> codes;

        Failures(List<Integer> codes) {
            this.codes = codes;
        }

        @Override public void onLoaded() { }
        @Override public void onLoaded(LoadAdData adData) { }
        @Override public void onShow() { }
        @Override public void onClicked() { }
        @Override public void onClosed() { }
        @Override public void onSkip() { }
        @Override public void onReward(String rewardName, int rewardAmount) { }
        @Override public void onAdStyleReward() { }
        @Override public void onFailed(int code, String msg) { codes.add(code); }
        @Override public void onNativeAdLoaded(NativeAdData nativeAdData) { }
        @Override public void onNativeReward(String rewardName, int rewardAmount) { }
    }
}
