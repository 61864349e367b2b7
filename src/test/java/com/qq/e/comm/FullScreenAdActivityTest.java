package com.qq.e.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.qq.e.comm.plugin.adinfo.RewardVideoAdData;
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

/**
 * A reward-video ad is shown through its strategy: StrategyFactory picks the reward strategy,
 * show() has AdLauncher start the portrait full-screen activity for the ad, and that activity
 * takes the ad AdLauncher registered and shows its FullScreenPage.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdActivityTest {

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
    }
}
