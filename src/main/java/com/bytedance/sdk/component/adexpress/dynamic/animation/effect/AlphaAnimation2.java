/*
 * Builds one float animator for the view, taking its start and end values from the config's alpha
 * percentages. For one decoded orientation with a zero or negative offset, the start and end
 * values are swapped so the animation runs backwards. The view is set to the start value before
 * the animator is handed to configure.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class AlphaAnimation2 extends BaseAnimator {

  public AlphaAnimation2 (View view, AnimationConfig animConfig) {
    super(view, animConfig);
  }

  @Override
  List<ObjectAnimator> createAnimators () {
    // The config holds alpha as a percentage, so dividing by 100 maps 40 to 0.4f. The float cast
    // keeps the division from truncating 40 to 0 if the getter returns an integer.
    float startValue = (float) config.getStartAlpha() / 100;
    float endValue = (float) config.getEndAlpha() / 100;
    String orientation = config.getOrientation();
    // Comparing from the decoded constant means a null orientation simply fails the test. With
    // start 20, end 80 and a non-positive offset, the animation runs from 0.8 to 0.2.
    if (decrypt_string.decrypt(new int[]{14844, 142, 153, 138, 153, 142, 143, 153}).equals(orientation) && config.getOffsetValue() <= 0) {
      float tempVal = endValue;
      endValue = startValue;
      startValue = tempVal;
    }
    // Applying the start alpha now means the view already shows the first frame's value before the
    // animator begins.
    this.view.setAlpha(startValue);
    View view = this.view;
    float[] value = new float[]{startValue, endValue};
    // Duration is configured in seconds and converted to whole milliseconds, so 0.75 becomes 750.
    ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view,
        decrypt_string.decrypt(new int[]{12493, 172, 161, 189, 165, 172}),
            value)
        .setDuration((int) (config.getDuration() * 1000));


    List<ObjectAnimator> animators = new ArrayList<>();
    animators.add(configure(translateAnimator));

    return animators;
  }
}
