/*
 * Builds a plain integer animation: the first two animation values are parsed as constants and one
 * int holder feeds each step to Component.setIntValue.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.model.Animation2;

import org.json.JSONArray;
import org.json.JSONObject;

class IntRangeAnimatorBuilder extends AnimatorWrapper.AnimatorBuilder {

  private final Property<Component, Integer> intProperty = new Property<Component, Integer>(Integer.class, decrypt_string.decrypt(new int[]{62913, 163, 174, 179, 165, 164, 179, 150, 168, 165, 181, 169})) {
    @Override
    public Integer get(Component object) {
      // The getter always reports 0.
      return 0;
    }

    @Override
    public void set(Component object, Integer value) {
      object.setIntValue(value);
    }
  };

  @Override
  PropertyValuesHolder[] createHolders(Animation2 animation) {
    JSONArray arr = animation.values;
    if (arr.length() < 2) {
      return null;
    }
    // For example values [0, 100] make the component receive integers from 0 up to 100.
    int start = ExpressionParser.parseConstant(arr.opt(0)).asInt();
    int end = ExpressionParser.parseConstant(arr.opt(1)).asInt();
    return new PropertyValuesHolder[]{PropertyValuesHolder.ofInt(intProperty, start, end)};
  }

}
