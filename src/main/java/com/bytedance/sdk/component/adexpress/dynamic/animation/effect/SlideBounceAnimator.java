/*
 * Chooses one of four slide builders by the config's animation type, and unmatched types share the
 * last builder. Each builder makes a single animator that moves a float property of the view from
 * 0 to minus dpToPx(getSlideDistance) and passes it through configure. configure then sets the
 * delay, repeat count, interpolator and, unless its first direction string matches, the repeat
 * mode, over whatever the builder set.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.bytedance.sdk.component.adexpress.image.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class SlideBounceAnimator extends BaseAnimator {

    public SlideBounceAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        List<ObjectAnimator> animators = new ArrayList<>();
        String animationType = config.getAnimType();

        // animType is dereferenced directly, so a null type throws; the fourth string and any
        // unknown type both use addBouncingSlideResetAlt.
        if (animationType.equals(decrypt_string.decrypt(new int[]{21090, 0, 13, 22, 10}))) {
            addSlideUp(animators);
        } else if (animationType.equals(decrypt_string.decrypt(new int[]{41032, 46, 39, 58, 63, 41, 58, 44, 59}))) {
            addBouncingSlide(animators);
        } else if (animationType.equals(decrypt_string.decrypt(new int[]{25041, 179, 176, 178, 186, 166, 176, 163, 181, 162}))) {
            addBouncingSlideReset(animators);
        } else if (animationType.equals(decrypt_string.decrypt(new int[]{31443, 189, 188, 189, 182}))) {
            addBouncingSlideResetAlt(animators);
        } else {
            addBouncingSlideResetAlt(animators);
        }

        return animators;
    }

    private void addSlideUp(List<ObjectAnimator> animators) {
        // The distance is negated, so a slide distance of 10 gives an end value of -dpToPx(10);
        // the duration is halved after the cast, so 2.0 s gives 1000 ms per pass.
        float distance = -DisplayUtils.dpToPx(AdExpressContext.getContext(), config.getSlideDistance());
        int duration = (int) (config.getDuration() * 1000) / 2;

        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(
                view,
                decrypt_string.decrypt(new int[]{61885, 201, 207, 220, 211, 206, 209, 220, 201, 212, 210, 211, 228}),
                0, distance).setDuration(duration);

        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        // Stores twice the repeat count as the play count, so 3 becomes 6.
        config.setPlayCount(config.getRepeatCount()*2);

        // configure runs after the interpolator and repeat mode set above and sets both again,
        // keeping the repeat mode only when the direction matches its first string.
        animators.add(configure(slideAnimator));
    }

    private void addBouncingSlideReset(List<ObjectAnimator> animators) {
        float distance = -DisplayUtils.dpToPx(AdExpressContext.getContext(), config.getSlideDistance());

        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(
                view,
                decrypt_string.decrypt(new int[]{50363, 207, 201, 218, 213, 200, 215, 218, 207, 210, 212, 213, 226}),
                0, distance).setDuration((int) (config.getDuration() * 1000));
        slideAnimator.setInterpolator(new BounceInterpolator());
        // onAnimationEnd also fires after cancel, so the view's Y translation returns to 0 whether
        // the animator finishes a finite repeat count or is cancelled.
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animators.add(configure(slideAnimator));
    }

    /**
     * Builds the same animator as addBouncingSlideReset, with the same reset on end; it serves the
     * fourth type string and every unmatched type.
     */
    private void addBouncingSlideResetAlt(List<ObjectAnimator> animators) {
        float distance = -DisplayUtils.dpToPx(AdExpressContext.getContext(), config.getSlideDistance());

        // 滑动动画
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(
                view, decrypt_string.decrypt(new int[]{16086, 162, 164, 183, 184, 165, 186, 183, 162, 191, 185, 184, 143}), 0, distance).setDuration((int) (config.getDuration() * 1000));
        slideAnimator.setInterpolator(new BounceInterpolator());
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后，重置位置为 0
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animators.add(configure(slideAnimator));
    }

    /**
     * The same slide without an end listener, so the animated property keeps its last value when
     * the animator ends or is cancelled.
     */
    private void addBouncingSlide(List<ObjectAnimator> animators) {

        float distance = -DisplayUtils.dpToPx(AdExpressContext.getContext(), config.getSlideDistance());
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(
                view,
                decrypt_string.decrypt(new int[]{4332, 152, 158, 141, 130, 159, 128, 141, 152, 133, 131, 130, 181}),
                0, distance).setDuration((int) (config.getDuration() * 1000));
        slideAnimator.setInterpolator(new BounceInterpolator());

        animators.add(configure(slideAnimator));
    }
}
