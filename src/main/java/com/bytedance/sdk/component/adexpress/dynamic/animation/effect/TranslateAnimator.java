/*
 * Offsets the view by dpToPx of the config's from-X and from-Y and builds two animators that run
 * those offsets back to 0, or run from 0 out to them when the direction string matches; on
 * right-to-left layouts the X values are mirrored.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.bytedance.sdk.component.adexpress.image.DisplayUtils;
import com.bytedance.sdk.component.adexpress.image.RtlChecker;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class TranslateAnimator extends BaseAnimator {

    public TranslateAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        float startX = DisplayUtils.dpToPx(AdExpressContext.getContext(), config.getFromX());
        float startY = DisplayUtils.dpToPx(AdExpressContext.getContext(), config.getFromY());
        float endX = 0;
        float endY = 0;

        String direction = config.getDirection();
        // In reverse, with fromX 10 and fromY 5 the animators run 0 to dpToPx(10) and 0 to
        // dpToPx(5) instead of returning to 0.
        if(decrypt_string.decrypt(new int[]{25697, 19, 4, 23, 4, 19, 18, 4}).equals(direction)) {
            endX = startX;
            endY = startY;
            startX = 0;
            startY = 0;
        }

        // Negating both X endpoints mirrors the horizontal motion, so a start of dpToPx(10)
        // becomes -dpToPx(10); Y is left as is.
        if (RtlChecker.isRtl(view.getContext())) {
            startX = -startX;
            endX = -endX;
        }
        // Setting the start values now keeps the view at its starting offset during any start
        // delay.
        view.setTranslationX(startX);
        view.setTranslationY(startY);
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{27011, 247, 241, 226, 237, 240, 239, 226, 247, 234, 236, 237, 219}), startX, endX).setDuration((int) (config.getDuration() * 1000));

        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{11864, 44, 42, 57, 54, 43, 52, 57, 44, 49, 55, 54, 1}), startY, endY).setDuration((int) (config.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(translateXAnimator));
        animators.add(configure(translateYAnimator));

        return animators;
    }
}
