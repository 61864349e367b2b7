package com.qq.e.dl.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * Places a node's view: the layout parameters its children get from their layout attributes, and
 * the attaching of a child's view into this node's view (when that view is a group).
 */
public class ContainerModelBase<V extends View> {
    protected final Component component;
    protected final V view;

    public ContainerModelBase(Component component, V view) {
        this.component = component;
        this.view = view;
    }

    // Width and height come from the size nodes (-1 fills the parent, -2 wraps, 0 when unset wraps)
    public ViewGroup.LayoutParams createLayoutParams(LayoutAttributes attributes) {
        int width = attributes.getScale();
        int height = attributes.getOffsetValue();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        int margin = attributes.getMarginValue();
        params.setMargins(margin, margin, margin, margin);
        if (attributes.getGravity() >= 0) {
            params.gravity = attributes.getGravity();
        }
        return params;
    }

    // Puts the child's view into this node's view; a view shown elsewhere already is left there
    public void addView(Component child) {
        View childView = child.getView();
        if (!(view instanceof ViewGroup) || childView == null || childView.getParent() != null) {
            return;
        }
        ((ViewGroup) view).addView(childView, createLayoutParams(child.getAttributes()));
    }

    // The node is bound again: what binding made of the model is undone
    public void reset() {
    }

    // The size the node's attributes resolve against changed
    public void onSizeChanged(int width, int height) {
    }

    // True when this node takes the data itself instead of handing it to its children
    public boolean interceptData(JSONObject data) {
        return false;
    }
}
