/*
 * Reveals a view by fading its alpha from 0 to 1 while an int animator drives HeightUpdater from 0
 * to the view's layout width or height, picked by the config type. An ImageView wrapped in a
 * DynamicBaseWidget is swapped for its wrapper, so the wrapper is what animates. When the alpha
 * animator ends, HeightUpdater receives the original layout height to settle the final state.
 * HeightUpdater either offsets translationY on the view and its children or rewrites the layout
 * height, again depending on the config type.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ExpandAnimation extends BaseAnimator {

  /**
   * These are layout parameter values captured when the animators are built. If the layout uses
   * MATCH_PARENT or WRAP_CONTENT, they hold -1 or -2 rather than pixel sizes.
   */
  private float originalHeight;
  private float originalWidth;
  /**
   * This helper is shared by the int animator, as its target, and by the end listener, which makes
   * the final call on it.
   */
  private HeightUpdater heightUpdater;

  public ExpandAnimation (View view, AnimationConfig animConfig) {
    super(view, animConfig);
  }

  @Override
  List<ObjectAnimator> createAnimators () {

    // Reassigning the inherited view field here means every later step, including HeightUpdater's
    // use of view, acts on the wrapper.
    if (view instanceof ImageView) {
      if (view.getParent() instanceof DynamicBaseWidget) {
        view = (View) view.getParent();
      }
    }

    // The alpha is zeroed before animating so the view does not flash at full opacity before the
    // first frame.
    view.setAlpha(0f);

    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
            view,
        decrypt_string.decrypt(new int[]{38214, 39, 42, 54, 46, 39}),
            new float[]{0f, 1f})
        .setDuration((int) (config.getDuration() * 1000));

    // Target object of the int animator below; applies the animated size to the view
    heightUpdater = new HeightUpdater(view);

    // A local copy is kept because the anonymous listener below can only capture effectively final
    // locals.
    int targetHeight = view.getLayoutParams().height;
    originalHeight = view.getLayoutParams().height;
    originalWidth = view.getLayoutParams().width;

    String type = config.getType();
    String direction;
    int value;
    // Two different decoded type values both choose the same property name with the layout width
    // as the end value. Every other type animates the height property to targetHeight.
    if (decrypt_string.decrypt(new int[]{58466, 14, 7, 4, 22}).equals(type)) {
      direction = decrypt_string.decrypt(new int[]{16750, 25, 7, 10, 26, 6});
      value = (int) originalWidth;
    } else if (decrypt_string.decrypt(new int[]{29630, 204, 215, 217, 214, 202}).equals(config.getType())) {
      direction = decrypt_string.decrypt(new int[]{16750, 25, 7, 10, 26, 6});
      value = (int) originalWidth;
    } else {
      direction = decrypt_string.decrypt(new int[]{33613, 37, 40, 36, 42, 37, 57});
      value = targetHeight;
    }

    // ObjectAnimator looks up a setter on HeightUpdater by the decoded property name. For a width
    // of 300, that setter receives values rising from 0 to 300.
    ObjectAnimator heightAnimator = ObjectAnimator.ofInt(heightUpdater, direction,
            new int[]{0, value})
            .setDuration((int) (config.getDuration() * 1000));

    List<ObjectAnimator> animators = new ArrayList<>();
    animators.add(configure(alphaAnimator));
    animators.add(configure(heightAnimator));

    // Only the alpha animator gets the listener. Because both animators are built with the same
    // duration, its end is where the full target height is applied once.
    animators.get(0).addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        heightUpdater.updateHeight(targetHeight);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }

      @Override
      public void onAnimationStart(Animator animation, boolean isReverse) {

      }

      @Override
      public void onAnimationEnd(Animator animation, boolean isReverse) {

      }
    });

    return animators;
  }

  /**
   * An inner class, so it reads the outer config, view and originalHeight fields directly.
   */
  private class HeightUpdater {
    private View targetView;

    public HeightUpdater(View targetView) {
      this.targetView = targetView;
    }

    /**
     * One decoded type moves the container down by originalHeight - val and its children up by the
     * same amount. With originalHeight 200 and val 50, the container shifts by +150 and each child
     * by -150, and at val 200 both offsets return to 0. Other types set the layout height instead.
     */
    public void updateHeight(int val) {
      String type = config.getType();
      if (decrypt_string.decrypt(new int[]{64281, 109, 118, 105}).equals(type)) {
        if (view instanceof ViewGroup) {
          for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ((ViewGroup) view).getChildAt(i).setTranslationY(val - originalHeight);
          }
        }
        view.setTranslationY(originalHeight - val);
      } else {
        // Writing the height back through setLayoutParams triggers a new measure and layout pass,
        // so val 120 resizes the view to 120 px.
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        params.height = val;
        targetView.setLayoutParams(params);
        targetView.requestLayout();
      }
    }
  }
}
