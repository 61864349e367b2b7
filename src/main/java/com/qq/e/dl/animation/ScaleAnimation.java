/*
 * Builds scale animator holders for a Component from a flat argument array laid out as [startX,
 * endX, startY, endY]. Two per-instance Property objects read the scale from the component's View,
 * or 1 when there is no view. They write one axis at a time through setScale, passing null for the
 * other axis. createHolders asks createHolder for each axis and returns one or two holders,
 * depending on how many axes the arguments cover.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.model.Animation2;
import com.qq.e.dl.layout.Component;

import org.json.JSONArray;

class ScaleAnimation extends AnimatorWrapper.AnimatorBuilder {

    private final Property<Component, Float> scaleXProperty = new Property<Component, Float>(Float.class,
            decrypt_string.decrypt(new int[]{44225, 178, 162, 160, 173, 164, 153})) {

        @Override
        public Float get(Component component) {
            View targetView = component.getView();
            // 1 is the neutral scale, so a component without a view reads as unscaled.
            return targetView == null ? 1f : targetView.getScaleX();
        }

        @Override
        public void set(Component component, Float value) {
            component.setScale(value, null);
        }
    };

    private final Property<Component, Float> scaleYProperty = new Property<Component, Float>(Float.class,
            decrypt_string.decrypt(new int[]{23484, 207, 223, 221, 208, 217, 229})) {

        @Override
        public Float get(Component component) {
            View targetView = component.getView();
            return targetView == null ? 1f : targetView.getScaleY();
        }

        @Override
        public void set(Component component, Float value) {
            component.setScale(null, value);
        }
    };

    /**
     * Identity comparison against the two fields picks the array offset, 0 for X and 2 for Y; any
     * other property gets null.
     */
    private PropertyValuesHolder createHolder(Property<?, Float> property, JSONArray array) {
        int startIndex;
        if (scaleXProperty == property) {
            startIndex = 0;
        } else if (scaleYProperty == property) {
            startIndex = 2;
        } else {
            return null;
        }
        // An axis is present only if its start index exists. For example, [0.5, 2] yields only an
        // X holder, while [0.5, 2, 1] also yields a Y holder running from 1 to the default end of
        // 1.
        if (array.length() <= startIndex) {
            return null;
        }
        // Missing or non-numeric entries default to 1, meaning no scaling.
        float start = (float) array.optDouble(startIndex, 1D);
        float end = (float) array.optDouble(startIndex + 1, 1D);
        return PropertyValuesHolder.ofFloat(property, start, end);
    }

    @Override
    PropertyValuesHolder[] createHolders(Animation2 animation) {
        JSONArray args = animation.args;
        if (args.length() < 2) {
            return null;
        }
        PropertyValuesHolder scaleXProperty = createHolder(this.scaleXProperty, args);
        PropertyValuesHolder scaleYProperty = createHolder(this.scaleYProperty, args);
        if (scaleXProperty == null && scaleYProperty == null) {
            return null;
        }
        if (scaleXProperty != null && scaleYProperty != null) {
            return new PropertyValuesHolder[]{scaleXProperty, scaleYProperty};
        }
        // Only one axis is covered, so the non-null holder is wrapped in a single-element array.
        PropertyValuesHolder[] holders = new PropertyValuesHolder[1];
        if (scaleXProperty != null) {
            holders[0] = scaleXProperty;
        } else {
            holders[0] = scaleYProperty;
        }
        return holders;
    }
}
