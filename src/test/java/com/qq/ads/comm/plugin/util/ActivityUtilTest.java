package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A view's activity is found through its view tree when the root's context is not an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityUtilTest {

    @Test
    public void activityIsFoundInAChildAfterAnEmptyGroup() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(app);
        FrameLayout emptyGroup = new FrameLayout(app);
        root.addView(emptyGroup);
        root.addView(new View(activity));

        assertSame(activity, ActivityUtil.getActivityFromView(emptyGroup));
    }
}
