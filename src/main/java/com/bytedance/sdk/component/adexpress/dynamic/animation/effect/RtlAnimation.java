/*
 * Stores the config's RTL tag on the view, then builds one float animator between 0 and 1 on a
 * decoded property. The animator runs 1→0 when RtlChecker reports a right-to-left context and 0→1
 * otherwise.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.bytedance.sdk.component.adexpress.image.RtlChecker;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RtlAnimation extends BaseAnimator {

  public RtlAnimation (View view, AnimationConfig animConfig) {
    super (view, animConfig);
  }

  @Override
  List<ObjectAnimator> createAnimators () {
    // The tag uses a fixed integer key, which any reader of it must share.
    view.setTag(2097610711, config.getRtlTag());
    int startValue, endValue;

    // In a right-to-left locale the values are reversed, so the property starts at 1 and ends at
    // 0. The int values widen to float when placed in the array below.
    if (view != null && RtlChecker.isRtl(view.getContext())) {
      startValue = 1;
      endValue = 0;
    } else {
      startValue = 0;
      endValue = 1;
    }

    // Duration is converted from seconds to milliseconds, for example 0.4 to 400.
    ObjectAnimator rtlAnimator = ObjectAnimator.ofFloat(
            view,
        decrypt_string.decrypt(new int[]{63388, 239, 244, 245, 242, 249, 202, 253, 240, 233, 249}),
        new float[]{startValue, endValue})
            .setDuration((int) (config.getDuration() * 1000));

    List<ObjectAnimator> animators = new ArrayList<>();
    animators.add(configure(rtlAnimator));

    return animators;
  }
}
