/*
 * Builds translation animator holders for a Component from arguments laid out as [startX, endX,
 * startY, endY]. Each entry is parsed as a constant that may be plain pixels or a percentage of
 * the parent's width or height. Pixel pairs animate the component's translation directly through
 * two per-instance properties. Pairs that involve a percentage animate a fraction instead, and a
 * PercentProperty turns that fraction into pixels on each frame using the parent's measured size.
 * createHolders gathers whichever axes produce a holder.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.NodeValue;
import com.qq.e.dl.model.Animation2;
import com.qq.e.dl.layout.Component;

import org.json.JSONArray;

class TranslationAnimation extends AnimatorWrapper.AnimatorBuilder {

    private final Property<Component, Float> translationXProperty = new Property<Component, Float>(Float.class,
            decrypt_string.decrypt(new int[]{42833, 37, 35, 48, 63, 34, 61, 48, 37, 56, 62, 63, 9})) {

        @Override
        public Float get(Component component) {
            View targetView = component.getView();
            // A component without a view reads as untranslated.
            return targetView == null ? 0f : targetView.getTranslationX();
        }

        @Override
        public void set(Component component, Float value) {
            component.setTranslation(value, null);
        }
    };

    private final Property<Component, Float> translationYProperty = new Property<Component, Float>(Float.class,
            decrypt_string.decrypt(new int[]{10199, 163, 165, 182, 185, 164, 187, 182, 163, 190, 184, 185, 142})) {

        @Override
        public Float get(Component component) {
            View targetView = component.getView();
            return targetView == null ? 0f : targetView.getTranslationY();
        }

        @Override
        public void set(Component component, Float value) {
            component.setTranslation(null, value);
        }
    };

    private PropertyValuesHolder createHolder(boolean isX, JSONArray array) {
        // X reads entries 0 and 1, Y reads entries 2 and 3; an array too short for the start index
        // yields no holder for that axis.
        int startIndex = isX ? 0 : 2;
        if (array.length() <= startIndex) {
            return null;
        }
        // Each entry goes through the parser's constant path, so a value carrying a percentage is
        // told apart from plain pixels.
        NodeValue begin = ExpressionParser.parseConstant(array.opt(startIndex)).getNodeValue();
        NodeValue end = ExpressionParser.parseConstant(array.opt(startIndex + 1)).getNodeValue();
        // null marks a plain value; otherwise true means the percentage is width-based and false
        // means height-based.
        Boolean beginIsWidth = begin.isPercent() ? begin.isWidthBased() : null;
        Boolean endIsWidth = end.isPercent() ? end.isWidthBased() : null;
        // Neither end is a percentage, so the holder animates pixel values directly.
        if (beginIsWidth == null && endIsWidth == null) {
            Property<Component, Float> propertyValues = isX ? translationXProperty : translationYProperty;
            return PropertyValuesHolder.ofFloat(propertyValues, begin.getPixels(), end.getPixels());
        }
        // A percentage may only be combined with zero or a percentage of the same dimension
        boolean useWidth;
        // Example: a plain 0 start with a width-based 50 percent end gives useWidth true; a plain
        // 10 start with any percentage end returns null.
        if (beginIsWidth == null) {
            if (begin.getNumber() != 0) {
                return null;
            }
            useWidth = endIsWidth;
        } else if (endIsWidth == null) {
            if (end.getNumber() != 0) {
                return null;
            }
            useWidth = beginIsWidth;
        } else {
            if (beginIsWidth != endIsWidth) {
                return null;
            }
            useWidth = beginIsWidth;
        }
        // Percentage numbers become fractions, so 50 becomes 0.5, and a plain zero end becomes 0.
        float start = begin.getNumber() / 100f;
        float endValue = end.getNumber() / 100f;
        // Each holder gets a new PercentProperty, so each one caches its own parent size.
        Property<Component, Float> property = new PercentProperty(isX, useWidth);
        return PropertyValuesHolder.ofFloat(property, start, endValue);
    }

    @Override
    PropertyValuesHolder[] createHolders(Animation2 animation) {
        JSONArray args = animation.args;
        // Fewer than two arguments cannot describe even the X pair, so no holders are built.
        if (args.length() < 2) {
            return null;
        }
        PropertyValuesHolder translationXValues = createHolder(true, args);
        PropertyValuesHolder translationYValues = createHolder(false, args);
        if (translationXValues == null && translationYValues == null) {
            return null;
        }
        if (translationXValues != null && translationYValues != null) {
            return new PropertyValuesHolder[]{translationXValues, translationYValues};
        }
        // Only one axis produced a holder, so it is wrapped in a single-element array.
        PropertyValuesHolder[] holders = new PropertyValuesHolder[1];
        if (translationXValues != null) {
            holders[0] = translationXValues;
        } else {
            holders[0] = translationYValues;
        }
        return holders;
    }

    /**
     * Receives a fraction on each frame and multiplies it by the parent's width or height to set a
     * pixel translation on one axis.
     */
    private static final class PercentProperty extends Property<Component, Float> {

        private final boolean horizontal;
        private final boolean useWidth;
        private int size;

        PercentProperty(boolean horizontal, boolean useWidth) {
            super(Float.class, decrypt_string.decrypt(new int[]{6979, 55, 49, 34, 45, 48, 47, 34, 55, 42, 44, 45}));
            this.horizontal = horizontal;
            this.useWidth = useWidth;
        }

        @Override
        public Float get(Component component) {
            // No current value is offered; the holders built above always pass both start and end
            // values.
            return null;
        }

        @Override
        public void set(Component component, Float value) {
            // The parent size is looked up lazily until it is known
            if (size <= 0) {
                // Until the view sits in a parent with a measured size, frames are skipped without
                // moving anything, and size stays 0 so the next frame tries again.
                View view = component.getView();
                if (view == null) {
                    return;
                }
                View parent = (View) view.getParent();
                if (parent == null) {
                    return;
                }
                size = useWidth ? parent.getWidth() : parent.getHeight();
                if (size <= 0) {
                    return;
                }
            }
            // Example: a fraction of 0.25 with a parent 400 pixels wide sets a translation of 100.
            // Once size is positive it is kept for every later frame.
            float realValue = value * size;
            if (horizontal) {
                component.setTranslation(realValue, null);
            } else {
                component.setTranslation(null, realValue);
            }
        }
    }
}
