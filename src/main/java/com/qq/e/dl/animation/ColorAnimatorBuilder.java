/*
 * Builds color animations that interpolate between two color strings from the animation values.
 * The shared createHolders parses both colors and makes one ARGB-evaluated int holder; the two
 * nested subclasses only differ in the Property they pass in, one driving the component's text
 * color and one its background color.
 */
package com.qq.e.dl.animation;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.model.Animation2;
import com.qq.e.dl.runtime.DLLogger;

import org.json.JSONArray;

class ColorAnimatorBuilder extends AnimatorWrapper.AnimatorBuilder {

  private final Property<Component, Integer> colorProperty;

  /**
   * Private, so only the nested subclasses can create instances, each supplying its target
   * property.
   */
  private ColorAnimatorBuilder(Property<Component, Integer> property) {
    this.colorProperty = property;
  }

  @Override
  PropertyValuesHolder[] createHolders(Animation2 animation) {

    JSONArray cfg = animation.values;

    // At least a start and an end color are needed; extra entries are ignored.
    if (cfg.length() < 2) {
      return null;
    }

    int startColor;
    int endColor;

    try {
      String startString = cfg.optString(0);
      // An empty string for either color stops the build with null before parsing.
      if (TextUtils.isEmpty(startString)) {
        return null;
      }
      startColor = Color.parseColor(startString);
      String endString = cfg.optString(1);
      if (TextUtils.isEmpty(endString)) {
        return null;
      }
      endColor = Color.parseColor(endString);
    } catch (IllegalArgumentException e) {
      DLLogger.log(tag, e.toString());
      return null;
    }


    PropertyValuesHolder holder = PropertyValuesHolder.ofInt(colorProperty,
            startColor, endColor);
    // ArgbEvaluator interpolates each of the alpha, red, green and blue channels separately
    // instead of treating the packed int as one number.
    holder.setEvaluator(new ArgbEvaluator());
    return new PropertyValuesHolder[]{holder};
  }


  public static class TextColorAnimatorBuilder extends ColorAnimatorBuilder {

    TextColorAnimatorBuilder() {
      super(new Property<Component, Integer>(
              Integer.class, decrypt_string.decrypt(new int[]{65159, 229, 232, 245, 227, 226, 245, 196, 232, 235, 232, 245})) {
        @Override
        public Integer get(Component object) {
          // The text color getter always reports 0.
          return 0;
        }

        @Override
        public void set(Component object, Integer value) {
          object.setTextColor(value);
        }
      });
    }
  }

  public static class BackgroundColorAnimatorBuilder extends ColorAnimatorBuilder {

    BackgroundColorAnimatorBuilder() {
      super(new Property<Component, Integer>(
              Integer.class, decrypt_string.decrypt(new int[]{26260, 246, 245, 247, 255, 243, 230, 251, 225, 250, 240, 215, 251, 248, 251, 230})) {
        // Reads the current color only from a ColorDrawable background; no view or any other
        // drawable gives 0.
        @Override
        public Integer get(Component object) {
          View v = object.getView();
          if (v == null) {
            return 0;
          }

          Drawable background = v.getBackground();

          if (!(background instanceof ColorDrawable)) {
            return 0;
          }

          return ((ColorDrawable) background).getColor();
        }

        @Override
        public void set(Component object, Integer value) {
          object.setBackgroundColor(value);
        }
      });
    }
  }
}
