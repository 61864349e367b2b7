/*
 * Animates a float property from 0 to 1 over the configured duration, targeting the enclosing
 * DynamicImageView instead of the view when the view is an ImageView directly inside one.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ImageFadeAnimator extends BaseAnimator {

    public ImageFadeAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        if(view instanceof ImageView && view.getParent() instanceof DynamicImageView) {
            // Reassigning the shared view field means start, cancel and configure's visibility
            // listener all act on the container; clipping is turned on for the container and its
            // parent so their children stay within bounds.
            view = (View) view.getParent();
            ((ViewGroup)view).setClipChildren(true);
            ((ViewGroup)view.getParent()).setClipChildren(true);
        }

        ObjectAnimator imageFadeAnimator = ObjectAnimator.ofFloat(
                view, decrypt_string.decrypt(new int[]{53975, 164, 163, 165, 178, 163, 180, 191, 129, 182, 187, 162, 178}), 0f, 1f).setDuration((int) (config.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(imageFadeAnimator));

        return animators;
    }
}
