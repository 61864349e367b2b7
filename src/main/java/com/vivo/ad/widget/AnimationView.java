package com.vivo.ad.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;

/**
 * The guide animation over an ad's button (a hand or arrow that slides or taps, as its scene
 * type says): playAnimation repeats it until cancelAnimation.
 */
public class AnimationView extends ImageView {
    /** Scene 5: the slide guide shown before a slide gesture opens the ad. */
    public static final int SCENE_SLIDE_GUIDE = 5;

    private int sceneType;
    private ObjectAnimator animator;

    public AnimationView(Context context, int sceneType) {
        super(context);
        this.sceneType = sceneType;
    }

    public int getSceneType() {
        return sceneType;
    }

    /** Moves the view up by distance px and back, over and over (a tap: distance 0 pulses it). */
    public void playAnimation(float distance) {
        cancelAnimation();
        animator = distance != 0 ? ObjectAnimator.ofFloat(this, "translationY", 0f, -distance)
                : ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
        animator.setDuration(800L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setTranslationY(0f);
        setAlpha(1f);
    }
}
