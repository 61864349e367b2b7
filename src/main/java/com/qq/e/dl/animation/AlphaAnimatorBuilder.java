/*
 * Builds the alpha animation: it reads a start and end opacity from the animation's values and
 * makes one float holder that drives Component.setAlpha through a custom Property.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.model.Animation2;

class AlphaAnimatorBuilder extends AnimatorWrapper.AnimatorBuilder {

  /**
   * The getter falls back to full opacity 1.0 when the component has no view yet.
   */
  private final Property<Component, Float> alphaProperty =
          new Property<Component, Float>(Float.class, decrypt_string.decrypt(new int[]{10111, 30, 19, 15, 23, 30})) {
            @Override
            public Float get(Component c) {
              View view = c.getView();
              return view == null ? 1.0f : view.getAlpha();
            }

            @Override
            public void set(Component c, Float v) {
              c.setAlpha(v);
            }
          };


  @Override
  PropertyValuesHolder[] createHolders(Animation2 animation) {
    if (animation.values.length() < 2) {
      return null;
    }
    // optDouble returns -1 for a missing or non-numeric entry, which the 0..1 range check then
    // rejects; for example values [0.2, 1] animate from 0.2 to 1, while [0.5, 2] returns null and
    // no animator is built.
    float start = (float) animation.values.optDouble(0, -1);
    if (start > 1 || start < 0) {
      return null;
    }
    float end = (float) animation.values.optDouble(1, -1);
    if (end > 1 || end < 0) {
      return null;
    }
    return new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(alphaProperty, start, end)};
  }
}
