package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A dynamic widget's effect: the config's seconds and play count become the animator's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RotateAnimatorTest {

    private static View view() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view);
        return view;
    }

    @Test
    public void secondsAndPlayCountBecomeAnimatorSettings() {
        AnimationConfig config = new AnimationConfig();
        config.setDuration(0.5);
        config.setDelay(0.2);
        config.setPlayCount(3);

        RotateAnimator rotate = new RotateAnimator(view(), config);

        assertEquals(1, rotate.animators.size());
        ObjectAnimator animator = rotate.animators.get(0);
        assertEquals(500, animator.getDuration());
        assertEquals(200, animator.getStartDelay());
        // three plays: the first and two repeats, each restarting
        assertEquals(2, animator.getRepeatCount());
        assertEquals(ValueAnimator.RESTART, animator.getRepeatMode());
        assertTrue(animator.getInterpolator() instanceof LinearInterpolator);

        rotate.start();
        assertTrue(animator.isStarted());
        rotate.cancel();
        assertFalse(animator.isStarted());
    }

    @Test
    public void noPlayCountRepeatsForever() {
        AnimationConfig config = new AnimationConfig();
        config.setDuration(1);

        RotateAnimator rotate = new RotateAnimator(view(), config);

        // (Robolectric runs an endless animator once; its shadow keeps the count asked for)
        assertEquals(ValueAnimator.INFINITE, Shadows.shadowOf(rotate.animators.get(0)).getActualRepeatCount());
        assertEquals(0, rotate.animators.get(0).getStartDelay());
    }
}
