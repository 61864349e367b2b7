/*
 * Builds one animator that runs a float property of the view from 0 to 1 over the configured
 * duration, after turning off child clipping on three ancestor levels and tagging the view with
 * the config's clip tag.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class FadeInAnimator extends BaseAnimator {

    public FadeInAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{42167, 197, 222, 199, 199, 219, 210, 225, 214, 219, 194, 210}), 0.0f, 1.0f).setDuration((int) (config.getDuration() * 1000));

        // This assumes at least three ViewGroup ancestors; a missing parent throws here, inside
        // the base constructor.
        ViewGroup parentView = (ViewGroup) view.getParent();
        parentView.setClipChildren(false);
        parentView = (ViewGroup) parentView.getParent();
        parentView.setClipChildren(false);
        parentView = (ViewGroup) parentView.getParent();
        parentView.setClipChildren(false);
        view.setTag(2097610712, config.getClipTag());

        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(fadeAnimator));

        return animators;
    }
}
