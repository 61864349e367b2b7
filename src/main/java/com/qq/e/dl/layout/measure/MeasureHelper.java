package com.qq.e.dl.layout.measure;

import android.util.Pair;
import android.view.View;

import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.LayoutAttributes;

/**
 * Measures a node's view by the node's layout attributes: a size the node fixes is measured
 * exactly (within what the parent allows), -1 fills what the parent offers, anything else keeps
 * the parent's spec.
 */
public class MeasureHelper<V extends View> {
    private final Component<?, V> component;

    public MeasureHelper(Component<?, V> component) {
        this.component = component;
    }

    // The specs for the view's first measure pass
    public Pair<Integer, Integer> measure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutAttributes attributes = component.getAttributes();
        return new Pair<>(resolve(widthMeasureSpec, attributes.getScale()),
                resolve(heightMeasureSpec, attributes.getOffsetValue()));
    }

    /**
     * The specs for a second pass when the view measured itself other than the sizes of the first
     * pass (a minimum size of its own); null when the first pass holds.
     */
    public Pair<Integer, Integer> remeasure(int widthMeasureSpec, int heightMeasureSpec) {
        V view = component.getView();
        Pair<Integer, Integer> specs = measure(widthMeasureSpec, heightMeasureSpec);
        if (view == null || (holds(specs.first, view.getMeasuredWidth())
                && holds(specs.second, view.getMeasuredHeight()))) {
            return null;
        }
        return specs;
    }

    private static boolean holds(int spec, int measured) {
        return View.MeasureSpec.getMode(spec) != View.MeasureSpec.EXACTLY
                || View.MeasureSpec.getSize(spec) == measured;
    }

    private static int resolve(int spec, int size) {
        int mode = View.MeasureSpec.getMode(spec);
        int available = View.MeasureSpec.getSize(spec);
        if (size > 0) {
            return View.MeasureSpec.makeMeasureSpec(
                    mode == View.MeasureSpec.UNSPECIFIED ? size : Math.min(size, available), View.MeasureSpec.EXACTLY);
        }
        if (size == -1 && mode != View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(available, View.MeasureSpec.EXACTLY);
        }
        return spec;
    }
}
