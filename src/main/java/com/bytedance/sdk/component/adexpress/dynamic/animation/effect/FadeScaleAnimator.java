/*
 * Scales the view on two float properties over the configured duration: one runs from 1 to
 * getScaleStart and the other from 1 to getScaleEnd, or both run the other way when the direction
 * matches either of two strings. The constructor body runs after createAnimators and disables
 * clipping and clip-to-padding on the parent and on up to two further ancestors, so the scaled
 * view can draw beyond their bounds.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class FadeScaleAnimator extends BaseAnimator {

    public FadeScaleAnimator(View view, AnimationConfig config) {
        super(view, config);
        ViewGroup parentGroup = (ViewGroup) view.getParent();
        // Each level is checked for null; above the direct parent only DynamicBaseWidget ancestors
        // are changed, and the walk stops at the first ancestor that is not one.
        if(parentGroup != null) {
            parentGroup.setClipChildren(false);
            parentGroup.setClipToPadding(false);
            parentGroup = (ViewGroup) parentGroup.getParent();
            if(parentGroup != null && parentGroup instanceof DynamicBaseWidget) {
                parentGroup.setClipChildren(false);
                parentGroup.setClipToPadding(false);
                parentGroup = (ViewGroup) parentGroup.getParent();
                if(parentGroup != null && parentGroup instanceof DynamicBaseWidget) {
                    parentGroup.setClipChildren(false);
                    parentGroup.setClipToPadding(false);
                }
            }
        }
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        float startScaleX = 1.0f;
        float endScaleX = (float) config.getScaleStart();
        float startScaleY = 1.0f;
        float endScaleY = (float) config.getScaleEnd();

        String direction = config.getDirection();
        // In reverse the values swap, so with scaleStart 0.8 and scaleEnd 0.9 the animators run
        // 0.8 to 1 and 0.9 to 1 instead of 1 to 0.8 and 1 to 0.9.
        if(decrypt_string.decrypt(new int[]{61588, 230, 241, 226, 241, 230, 231, 241}).equals(direction) || decrypt_string.decrypt(new int[]{8616, 201, 196, 220, 205, 218, 198, 201, 220, 205, 133, 218, 205, 222, 205, 218, 219, 205}).equals(direction)) {
            startScaleX = (float) config.getScaleStart();
            endScaleX = 1.0f;
            startScaleY = (float) config.getScaleEnd();
            endScaleY = 1.0f;
        }
        view.setTag(2097610710, config.getTag());

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{64215, 164, 180, 182, 187, 178, 143}), startScaleX, endScaleX).setDuration((int) (config.getDuration() * 1000));
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{54108, 47, 63, 61, 48, 57, 5}), startScaleY, endScaleY).setDuration((int) (config.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(scaleX));
        animators.add(configure(scaleY));

        return animators;
    }
}
