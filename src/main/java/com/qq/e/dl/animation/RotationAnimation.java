/*
 * Builds a one-property float animator holder that rotates a layout Component around one axis,
 * chosen by which of the three shared static Property objects is passed to the constructor. Each
 * Property reads the current angle from the component's View and falls back to 0 when there is no
 * view yet. Each Property writes through the component rather than the view. createHolders turns
 * the first two animation arguments into start and end angles for that property.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.model.Animation2;
import com.qq.e.dl.layout.Component;

import org.json.JSONArray;

class RotationAnimation extends AnimatorWrapper.AnimatorBuilder {
    
    /**
     * Shared by all instances; a caller picks one of these three constants to select the rotation
     * axis.
     */
    static final Property<Component, Float> rotationProperty = new Property<Component, Float>(Float.class,
            decrypt_string.decrypt(new int[]{51544, 42, 55, 44, 57, 44, 49, 55, 54})) {

        @Override
        public Float get(Component component) {
            View targetView = component.getView();
            // A component without a view reads as unrotated, so the animator still gets a value.
            return targetView == null ? 0f : targetView.getRotation();
        }

        @Override
        public void set(Component component, Float value) {
            component.setRotation(value);
        }
    };

    static final Property<Component, Float> rotationXProperty = new Property<Component, Float>(Float.class,
            decrypt_string.decrypt(new int[]{60771, 17, 12, 23, 2, 23, 10, 12, 13, 59})) {

        @Override
        public Float get(Component component) {
            View targetView = component.getView();
            return targetView == null ? 0f : targetView.getRotationX();
        }

        @Override
        public void set(Component component, Float value) {
            component.setRotationX(value);
        }
    };

    static final Property<Component, Float> rotationYProperty = new Property<Component, Float>(Float.class,
            decrypt_string.decrypt(new int[]{22992, 162, 191, 164, 177, 164, 185, 191, 190, 137})) {

        @Override
        public Float get(Component component) {
            View targetView = component.getView();
            return targetView == null ? 0f : targetView.getRotationY();
        }

        @Override
        public void set(Component component, Float value) {
            component.setRotationY(value);
        }
    };

    private final Property<Component, Float> property;

    /**
     * The property is only stored here; createHolders forwards it unchanged to the holder.
     */
    RotationAnimation(Property<Component, Float> property) {
        this.property = property;
    }

    @Override
    PropertyValuesHolder[] createHolders(Animation2 animation) {
        JSONArray args = animation.args;
        // With fewer than two arguments there is no start and end pair, so null means no animator
        // is built.
        if (args.length() < 2) {
            return null;
        }
        // optInt gives 0 for a missing or non-numeric entry, so [null, 90] animates from 0 to 90.
        int start = args.optInt(0);
        int end = args.optInt(1);
        PropertyValuesHolder rotationXProperty = PropertyValuesHolder.ofFloat(property, start, end);
        return new PropertyValuesHolder[]{rotationXProperty};
    }
}
