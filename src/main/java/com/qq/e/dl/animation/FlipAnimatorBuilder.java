/*
 * Builds a flip effect that sweeps a two-color gradient across a component. createHolders animates
 * a float from 0 to 1 through a fresh FlipProperty; on each frame FlipProperty re-resolves the
 * component's gradient values, parses them asynchronously and rebuilds a four-stop gradient whose
 * middle stops move with the animated value, then calls setGradient.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.StyleParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.model.Animation2;

import org.json.JSONArray;

class FlipAnimatorBuilder extends AnimatorWrapper.AnimatorBuilder {

  @Override
  PropertyValuesHolder[] createHolders(Animation2 animation) {
    if (animation == null) {
      return null;
    }

    // A new property per animation, because it stores that animation's config and direction.
    FlipProperty flipProperty = new FlipProperty(Float.class, decrypt_string.decrypt(new int[]{60320, 194, 193, 195, 203, 199, 210, 207, 213, 206, 196, 231, 210, 193, 196, 201, 197, 206, 212}));
    flipProperty.config = animation;

    JSONArray config = animation.values;

    // Exactly two entries are required; only the second one, the direction, is read here.
    if (config == null || config.length() != 2) {
      return null;
    }

    Object obj = config.opt(1);
    if (obj == null) {
      return null;
    }
    // A second entry of 0 selects the reverse sweep, any other integer the forward one; a
    // non-integer string makes Integer.parseInt throw NumberFormatException.
    flipProperty.reverse = Integer.parseInt(obj.toString()) == 0;

    PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(flipProperty, 0f, 1f);
    return new PropertyValuesHolder[]{holder};
  }

  static class FlipProperty extends Property<Component, Float> {

    private Animation2 config;
    private boolean reverse;

    public FlipProperty(Class<Float> type, String name) {
      super(type, name);
    }

    @Override
    public Float get(Component c) {
      return 0f;
    }

    @Override
    public void set(final Component component, final Float value) {
      if (config == null || component == null) {
        return;
      }
      // The gradient is taken from the first resolved value on every frame, so the component must
      // be able to resolve this config.
      JSONArray colorArr = component.resolveAnimationValues(this.config);
      if (colorArr == null || colorArr.length() <= 0) {
        return;
      }
      StyleParser.parseArrayAsync(ExpressionParser.parseConstant(colorArr.opt(0)), component.getRenderContext().getResourceLoader(), new StyleParser.ArrayCallback() {
        @Override
        public void onResult(Object[] result) {
          int[] colors = (int[]) result[0];
          float start = 0f;
          float end = 1f;
          // Slot 0 holds the colors and slot 2 the stop positions; without positions the sweep
          // spans 0 to 1. Colors and positions need at least two entries each.
          float[] oldPositions = (float[]) result[2];
          if (oldPositions != null) {
            start = oldPositions[0];
            end = oldPositions[1];
          }
          // Four stops: colors[0] from start to the second stop, a blend up to the third stop, and
          // colors[1] from there to end.
          int[] newColors = new int[4];
          float[] newPositions = new float[4];
          float gap = end - start;
          // Forward with start 0 and end 1: value 0 gives stops 0,1,1,1, all first color; 0.25
          // gives 0,0.5,1,1; 0.5 gives 0,0,1,1, a full blend; 0.75 gives 0,0,0.5,1; and at 1 the
          // second color covers everything.
          if (!reverse) {
            newColors[0] = colors[0];
            newColors[1] = colors[0];
            newColors[2] = colors[1];
            newColors[3] = colors[1];

            newPositions[0] = start;
            if (value <= 0.5) {
              newPositions[1] = end - gap * 2f * value;
              newPositions[2] = end;
            } else {
              newPositions[1] = start;
              newPositions[2] = end - gap * 2f * (value - 0.5f);
            }
            newPositions[3] = end;
          } else {
            newColors[0] = colors[0];
            newColors[1] = colors[0];
            newColors[2] = colors[1];
            newColors[3] = colors[1];

            newPositions[0] = start;
            if (value.floatValue() <= 0.5) {
              newPositions[1] = start;
              newPositions[2] = start + 2f * gap * value;
            } else {
              newPositions[1] = start + 2f * gap * (value - 0.5f);
              newPositions[2] = end;
            }
            newPositions[3] = end;
          }

          // Only the colors and positions are replaced; the other parsed slots are passed to
          // setGradient as they came.
          result[0] = newColors;
          result[2] = newPositions;
          component.setGradient(result);
        }
      });
    }
  }
}
