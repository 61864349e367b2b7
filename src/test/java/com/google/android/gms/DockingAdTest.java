package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.decrypt_string;
import com.dornelia.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Ads asked for by the game through Docking: no scene has an ad network here, so each ad fails;
 * only the rewarded scene AdManager watches tells the game (JavaUnity) that there is no reward.
 */
@RunWith(RobolectricTestRunner.class)
public class DockingAdTest {

    @Before
    public void gameScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLog.clear();
    }

    @Test
    public void failedRewardedSceneTellsUnityNoReward() {
        // the rewarded scene whose failure AdManager reports (name as AdManager builds it)
        AdManager.getInstance().showAdByScene(decrypt_string.decrypt(new int[]{45705, 202, 197, 200, 192, 196, 214, 219, 204, 222, 200, 219, 205}));
        shadowOf(Looper.getMainLooper()).idle();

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
}
