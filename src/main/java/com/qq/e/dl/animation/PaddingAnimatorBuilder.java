/*
 * Builds padding animations in two forms chosen by the first value. A scalar first value starts a
 * uniform animation that applies one int to all four sides; a null or array first value starts a
 * per-edge animation where each side has its own pair and sides without one stay at -1. Per-edge
 * values are blended by IntArrayEvaluator.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.util.Property;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.model.Animation2;

import org.json.JSONArray;
import org.json.JSONObject;

class PaddingAnimatorBuilder extends AnimatorWrapper.AnimatorBuilder {

  /**
   * Each step applies the same value to all four sides; the getter always reports 0.
   */
  private final Property<Component, Integer> uniformProperty =
          new Property<Component, Integer>(Integer.class, decrypt_string.decrypt(new int[]{52246, 101, 119, 123, 115, 84, 121, 100, 114, 115, 100, 68, 119, 114, 127, 99, 101})) {
            @Override
            public Integer get(Component c) {
              return 0;
            }

            @Override
            public void set(Component c, Integer i) {
              c.setPadding(new int[]{i, i, i, i});
            }
          };

  // each entry of the config is a [from, to] pair for one edge
  private final Property<Component, int[]> edgeProperty = new Property<Component, int[]>(int[].class, decrypt_string.decrypt(new int[]{52516, 64, 77, 66, 66, 102, 75, 86, 64, 65, 86, 118, 69, 64, 77, 81, 87})) {
    @Override
    public void set(Component c, int[] v) {
      c.setPadding(v);
    }

    @Override
    public int[] get(Component c) {
      return new int[4];
    }
  };

  @Override
  PropertyValuesHolder[] createHolders(Animation2 animation) {
    JSONArray cfg = animation.values;
    if (cfg.length() < 1) {
      return null;
    }
    Object obj0 = cfg.opt(0);
    // JSON null or an array as the first entry selects the per-edge form; null leaves the first
    // side unset.
    if (JSONObject.NULL.equals(obj0) || obj0 instanceof JSONArray) {
      JSONArray start = obj0 instanceof JSONArray ? (JSONArray) obj0 : null;
      return new PropertyValuesHolder[]{createEdgeHolder(start, cfg)};
    }
    // The uniform form needs a from and a to, for example [4, 12] grows every side from 4 to 12.
    if (cfg.length() < 2) {
      return null;
    }
    return new PropertyValuesHolder[]{
            createUniformHolder(obj0, cfg)
    };
  }

  private PropertyValuesHolder createUniformHolder(Object start, JSONArray cfg) {
    int from = ExpressionParser.parseConstant(start).asInt();
    int to = ExpressionParser.parseConstant(cfg.opt(1)).asInt();
    return PropertyValuesHolder.ofInt(uniformProperty, from, to);
  }

  private PropertyValuesHolder createEdgeHolder(JSONArray start, JSONArray cfg) {
    // -1 marks a side with no pair; IntArrayEvaluator leaves such sides at -1.
    int[] from = {-1, -1, -1, -1};
    int[] to = {-1, -1, -1, -1};
    for (int i = 0, maxKey = Math.min(cfg.length(), 4); i < maxKey; i++) {
      // An entry that is not an array or has fewer than two items leaves that side at -1.
      if (start != null && start.length() > 1) {
        from[i] = ExpressionParser.parseConstant(start.opt(0)).asInt();
        to[i] = ExpressionParser.parseConstant(start.opt(1)).asInt();
      }
      // Loads the next side's entry ahead of the next pass; at most four sides are read. Example:
      // [[0,10], null, [5,5]] gives from {0,-1,5,-1} and to {10,-1,5,-1}.
      start = cfg.optJSONArray(i + 1);
    }
    return PropertyValuesHolder.ofObject(edgeProperty, new IntArrayEvaluator(),
            new int[][]{from, to});
  }

  private static class IntArrayEvaluator implements TypeEvaluator<int[]> {

    /**
     * One array per evaluator is overwritten and returned on every frame, so the same instance
     * reaches setPadding each time.
     */
    private final int[] values = {-1, -1, -1, -1};

    @Override
    public int[] evaluate(float fraction, int[] startValue, int[] endValue) {
      for (int i = 0; i < values.length; i++) {
        int start = startValue[i];
        // Sides whose start is negative are skipped; with the example above, fraction 0.5 gives
        // {5,-1,5,-1}.
        if (start >= 0) {
          int end = endValue[i];
          values[i] = (int) (start + (end - start) * fraction);
        }
      }
      return values;
    }
  }
}
