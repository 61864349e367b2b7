/*
 * Builds one keyframed float animator that swings a decoded property 0 → amplitude → 0 → amplitude
 * → 0 over the configured duration.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ShakeAnimation extends BaseAnimator {

  public ShakeAnimation (View view, AnimationConfig animConfig) {
    super(view, animConfig);
  }

  @Override
  List<ObjectAnimator> createAnimators () {
    View view = this.view;
    // ObjectAnimator spaces these five values evenly across the animation. With amplitude 10 and a
    // one-second duration, the value peaks at 10 around 250 ms and 750 ms and is back at 0 at 500
    // ms and 1000 ms.
    float[] value = new float[]{0f , config.getAmplitude(),
            0f, config.getAmplitude(), 0f};
    ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view,
        decrypt_string.decrypt(new int[]{3038, 172, 177, 170, 191, 170, 183, 177, 176}),
            value)
        .setDuration((int) (config.getDuration() * 1000));


    List<ObjectAnimator> animators = new ArrayList<>();
    animators.add(configure(translateAnimator));

    return animators;
  }
}
