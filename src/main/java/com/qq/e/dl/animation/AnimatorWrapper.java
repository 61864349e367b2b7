/*
 * Pairs a configured Animation2 with the ValueAnimator built for it, and holds the base builder
 * that turns an animation config into that pair. Subclass builders only supply
 * PropertyValuesHolders; build wires them into an ObjectAnimator targeting the Component with
 * duration, interpolator and repeat settings. setFraction lets a group seek the animator directly.
 */
package com.qq.e.dl.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.model.Animation2;

public class AnimatorWrapper {

  private static final boolean isPreNougat = Build.VERSION.SDK_INT < 24;
  public final ValueAnimator animator;
  public final Animation2 config;
  boolean reversed = false;
  /**
   * Last fraction asked for, kept before any pinning so a repeated request returns early.
   */
  private float fraction = 0;

  public AnimatorWrapper(Animation2 config, ValueAnimator animator) {
    this.config = config;
    this.animator = animator;
  }

  void setFraction(float fraction) {
    if (this.fraction == fraction) {
      return;
    }
    this.fraction = fraction;
    // before API 24, an integral fraction past the first loop that ends at the end value is pinned to 1
    if (isPreNougat) {
      if (fraction > 1f) {
        int intPart = (int) fraction;
        // Example: in restart mode 2.0 becomes 1; in reverse mode 3.0 becomes 1 while 2.0 is
        // passed through, since an even loop ends back at the start value.
        if (fraction == intPart && (config.isRestartMode() || intPart % 2 == 1)) {
          fraction = 1f;
        }
      }
    }
    this.animator.setCurrentFraction(fraction);
  }

  abstract static class AnimatorBuilder {
    /**
     * Fixed log tag that subclasses use when reporting bad values.
     */
    String tag = decrypt_string.decrypt(new int[]{50027, 47, 39, 70, 42, 5, 2, 6, 10, 31, 2, 4, 5, 70, 41, 30, 2, 7, 15, 14, 25});

    AnimatorWrapper build(Animation2 animation, Component component) {
      if (animation == null || component == null) {
        return null;
      }

      PropertyValuesHolder[] holder = createHolders(animation);
      if (holder == null || holder.length <= 0) {
        return null;
      }

      // In this branch the start delay is not set on the animator, and repeat count and mode are
      // passed through from the config unchanged.
      if (AnimationManager.useObjectAnimator) {
        ValueAnimator anim = new ObjectAnimator();
        anim.setValues(holder);
        anim.setTarget(component);
        anim.setDuration(animation.duration);
        anim.setRepeatCount(animation.repeatCount);
        anim.setRepeatMode(animation.repeatMode);
        anim.setInterpolator(Interpolators.getInterpolator(animation));
        return new AnimatorWrapper(animation, anim);
      } else {
        ValueAnimator anim = new ObjectAnimator();
        anim.setValues(holder);
        anim.setTarget(component);
        anim.setStartDelay(animation.startDelay);
        anim.setDuration(animation.duration);
        anim.setInterpolator(Interpolators.getInterpolator(animation));

        // With a positive repeat delay and repeat count, the animator's own repeat count is left
        // at its default and RepeatDelayListener is attached instead.
        if (animation.repeatDelay > 0 && animation.repeatCount > 0) {
          anim.addListener(new RepeatDelayListener(animation));
        } else {
          // Any negative repeat count becomes -1, ValueAnimator's infinite value; without reverse
          // mode the animator keeps its default restart mode.
          anim.setRepeatCount(animation.repeatCount < 0 ? -1 : animation.repeatCount);
          if (animation.isReverseMode()) {
            anim.setRepeatMode(ValueAnimator.REVERSE);
          }
        }

        return new AnimatorWrapper(animation, anim);
      }
    }

    abstract PropertyValuesHolder[] createHolders(Animation2 animation);
  }
}
