/*
 * Stores the config's fade-in tag on the view under a fixed key, then builds one float animator.
 * The animator drives the property named by the decoded string from 0 to 1, with the duration
 * converted from seconds to milliseconds.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class FadeInAnimation extends BaseAnimator {

  public FadeInAnimation (View view, AnimationConfig animConfig) {
    super (view, animConfig);
  }

  @Override
  List<ObjectAnimator> createAnimators () {
    // Any code that reads this tag back must use the same integer key. The tag is set before
    // animating, so it is already present at the first frame.
    view.setTag(2097610709, config.getFadeInTag());

    ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(
            view,
        decrypt_string.decrypt(new int[]{34013, 176, 188, 175, 172, 168, 184, 184, 139, 188, 177, 168, 184}),
        new float[]{0, 1})
            .setDuration((int) (config.getDuration() * 1000));

    List<ObjectAnimator> animators = new ArrayList<>();
    animators.add(configure(fadeInAnimator));

    return animators;
  }
}
