/*
 * Builds one animator that moves a float property of the view through 0, +dpToPx(20), 0,
 * -dpToPx(20) and back to 0 within one configured duration, so each repeat ends where it began.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.bytedance.sdk.component.adexpress.image.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ShakeAnimator extends BaseAnimator {

    public ShakeAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    List<ObjectAnimator> createAnimators() {

        // Both offsets come from DisplayUtils.dpToPx with the shared app context, and the middle 0
        // keeps the swing symmetric around the start value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                view, decrypt_string.decrypt(new int[]{48132, 112, 118, 101, 106, 119, 104, 101, 112, 109, 107, 106, 92}), 0, DisplayUtils.dpToPx(AdExpressContext.getContext(), 20), 0, -DisplayUtils.dpToPx(AdExpressContext.getContext(), 20), 0);
        animator.setDuration((int) (config.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(animator));

        return animators;
    }
}
