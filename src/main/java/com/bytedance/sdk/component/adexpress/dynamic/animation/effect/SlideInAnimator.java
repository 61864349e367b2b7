/*
 * Builds two animators of equal duration: one runs a float property from the view's layout width
 * to 0, and the other runs a second property from 0 to 1.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class SlideInAnimator extends BaseAnimator {

    public SlideInAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    List<ObjectAnimator> createAnimators() {

        // The layout width is used as a pixel offset, so layout params must exist before
        // construction, and MATCH_PARENT or WRAP_CONTENT yield -1 or -2. The view is offset at
        // once so it sits at the start position during any start delay.
        float startTranslationX = view.getLayoutParams().width;
        view.setTranslationX(startTranslationX);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{5407, 107, 109, 126, 113, 108, 115, 126, 107, 118, 112, 113, 71}), startTranslationX, 0).setDuration((int) (config.getDuration() * 1000));

        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{50675, 146, 159, 131, 155, 146}), 0.0f, 1.0f).setDuration((int) (config.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(translateAnimator));
        animators.add(configure(fadeAnimator));

        return animators;
    }
}
