/*
 * Builds a single animator that runs a float property of the view from 0 to 360 over the
 * configured duration, with repeat, delay and interpolator applied by configure.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RotateAnimator extends BaseAnimator {

    public RotateAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The duration is given in seconds and cast to whole milliseconds, so 0.25 becomes 250.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(
                view, decrypt_string.decrypt(new int[]{35084, 126, 99, 120, 109, 120, 101, 99, 98}), 0, 360).setDuration((int)(config.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(rotateAnimator));

        return animators;
    }
}
