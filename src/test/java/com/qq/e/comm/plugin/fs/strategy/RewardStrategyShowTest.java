package com.qq.e.comm.plugin.fs.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qq.ads.comm.plugin.util.ActivityNames;
import com.qq.e.comm.plugin.adinfo.RewardVideoAdData;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdPosition;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A reward-video ad is shown through its strategy: StrategyFactory picks the reward strategy and
 * show() opens the SDK's portrait full-screen activity for the ad (AdLauncher.launchActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardStrategyShowTest {

    @Before
    public void setUp() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void showOpensThePortraitFullScreenActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        RewardVideoAdData ad = new RewardVideoAdData("app", "pos", "trace", "session", new JSONObject(), AdPosition.DEFAULT);

        AdStrategy strategy = StrategyFactory.create(ad);
        assertTrue(strategy instanceof RewardStrategy);
        strategy.show(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ActivityNames.getPortraitAdActivityName(), started.getComponent().getClassName());
        // An activity context starts the page in its own task.
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
