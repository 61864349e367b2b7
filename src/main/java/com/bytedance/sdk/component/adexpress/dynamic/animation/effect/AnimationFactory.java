/*
 * A lazily created singleton that turns an animation config into one of thirteen animator
 * subclasses, chosen by exact match on the config's type string. Before choosing, it turns off
 * child clipping on the view's parent and grandparent so the animated view can draw past their
 * bounds. It returns null when the config is null or the type matches no branch, so callers must
 * handle a null result.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.common.decrypt_string;

public class AnimationFactory {

  /**
   * The field is volatile so that a thread reading it outside the lock never sees a partly
   * constructed instance, which double-checked locking needs.
   */
  private static volatile AnimationFactory instance;

  private AnimationFactory () {};

  public static AnimationFactory getInstance() {
    // The outer check skips locking once the instance exists. The inner check stops two threads
    // that both passed the outer check from each creating an instance.
    if (instance == null) {
      synchronized (AnimationFactory.class) {
        if (instance == null) {
          instance = new AnimationFactory ();
        }
      }
    }
    return instance;
  }

  /**
   * The view must be non-null, because its parent is read right after the config check. The config
   * is checked first, so a null config returns null without touching any clipping flags.
   */
  public BaseAnimator createAnimation (View view, AnimationConfig animConfig) {
    if (animConfig == null) {
      return null;
    }
    // Clearing clipChildren on the parent lets a translated, scaled or rotated view stay visible
    // outside the parent's rectangle. The cast requires that the parent is a ViewGroup.
    if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).setClipChildren(false);
    }

    // The grandparent is unclipped as well, because a view pushed past its parent's edge can also
    // cross the grandparent's edge.
    if (view.getParent() != null && view.getParent().getParent() != null) {
      ((ViewGroup) view.getParent().getParent()).setClipChildren(false);
    }

    // The branches are tested in order and the first equal decoded constant wins. Calling equals
    // on the constant means a null animation type falls through every branch to the null return.
    if (decrypt_string.decrypt(new int[]{63827, 32, 48, 50, 63, 54}).equals(animConfig.getAnimType())) {
      return new FadeScaleAnimator (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{429, 217, 223, 204, 195, 222, 193, 204, 217, 200}).equals(animConfig.getAnimType())) {
      return new TranslateAnimator (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{12495, 189, 166, 191, 191, 163, 170}).equals(animConfig.getAnimType())) {
      return new FadeInAnimator (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{34722, 207, 195, 208, 211, 215, 199, 199}).equals(animConfig.getAnimType())) {
      return new FadeInAnimation (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{58324, 163, 181, 179, 179, 184, 177}).equals(animConfig.getAnimType())) {
      return new ShakeAnimator (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{23260, 175, 180, 181, 178, 185}).equals(animConfig.getAnimType())) {
      return new RtlAnimation (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{41759, 108, 104, 118, 113, 120}).equals(animConfig.getAnimType())) {
      return new ShakeAnimation (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{32129, 231, 224, 229, 228}).equals(animConfig.getAnimType())) {
      return new AlphaAnimation2 (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{21041, 67, 68, 83, 120, 95}).equals(animConfig.getAnimType())) {
      return new ExpandAnimation (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{54272, 114, 111, 116, 97, 116, 101}).equals(animConfig.getAnimType())) {
      return new RotateAnimator (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{1830, 69, 83, 82, 111, 72}).equals(animConfig.getAnimType())) {
      return new SlideInAnimator (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{38218, 57, 62, 56, 47, 62, 41, 34}).equals(animConfig.getAnimType())) {
      return new ImageFadeAnimator (view, animConfig);
    } else if (decrypt_string.decrypt(new int[]{9355, 233, 228, 254, 229, 232, 238}).equals(animConfig.getAnimType())) {
      return new SlideBounceAnimator (view, animConfig);
    }
    // Any type not listed above yields no animator.
    return null;
  }
}
