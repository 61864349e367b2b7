package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.decrypt_string;
import com.dornelia.common.MainActivity;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Ads asked for by the game through Docking: YDUniAdSDK starts the vivo ad SDK with the ad config's
 * media id and loads each scene's format with the scene's position id. The ad server is not here,
 * so each ad fails; only the rewarded scene AdManager watches tells the game (JavaUnity) that there
 * is no reward.
 */
@RunWith(RobolectricTestRunner.class)
public class DockingAdTest {

    @Before
    public void gameScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLog.clear();
    }

    @Test
    public void gameScreenLoadsTheConfiguredFloatingIcon() throws Exception {
        assertEquals("position-float-icon", positionId(ReflectionHelpers.getField(YDUniAdSDK.getInstance(), "floatIconAd"), "floatIconAd"));
    }

    @Test
    public void rewardSceneLoadsItsPositionAndItsFailureTellsUnity() throws Exception {
        Docking.ShowRewardVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VivoAdHelper.from().isInit());
        assertEquals("position-reward", positionId(ReflectionHelpers.getField(YDUniAdSDK.getInstance(), "rewardAd"), "adPlugin"));

        // the rewarded scene whose failure AdManager reports (name as AdManager builds it)
        AdManager.getInstance().showAdByScene(decrypt_string.decrypt(new int[]{45705, 202, 197, 200, 192, 196, 214, 219, 204, 222, 200, 219, 205}));
        idleUntil(() -> !unityMessages().isEmpty());

        assertEquals(List.of("UnitySendMessage JavaUnity.RewardCallBackFail()"), unityMessages());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void failedOtherSceneIsIgnored() {
        Docking.IntoMain();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(), unityMessages());
    }

    private static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The position id of the AdParams the wrapper's vivo ad was made with. */
    static String positionId(Object wrapper, String adField) throws Exception {
        return ((AdParams) ReflectionHelpers.getField(ReflectionHelpers.getField(wrapper, adField), "adParams")).getPositionId();
    }

    /** Runs the main looper until the condition holds (the ad request may fail on the SDK's worker). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
