/*
 * Holds an ordered list of child components and passes layout-change listeners, touch listeners,
 * JSON actions, data updates and drawing on to them, besides handling each itself. addChild
 * records a child and makes this container its parent, while attachChild separately hands it to
 * the model's addView, so a child needs both calls to be tracked and also placed in the view. One
 * attribute key toggles scrolling when the model implements Scrollable; other keys go to
 * Component.
 */
package com.qq.e.dl.layout.container;

import android.graphics.Canvas;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ContainerModelBase;
import com.qq.e.dl.layout.LayoutAttributes;
import com.qq.e.dl.layout.ViewChildHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class ViewContainer<L extends ContainerModelBase<V>, V extends ViewGroup & ViewChildHost> extends
        Component<L, V> {

    /**
     * Insertion order sets the order of dispatch and drawing. addChild does no duplicate check, so
     * a child added twice receives everything twice.
     */
    private final List<Component> children = new ArrayList<Component>();

    public ViewContainer(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected void prepareDraw() {
        super.prepareDraw();
        // Android ViewGroups skip their own drawing by default, so drawing is switched on only
        // when DrawFlags allows it and the view exists.
        if (DrawFlags.isEnabled() && getView() != null) {
            getView().setWillNotDraw(false);
        }
    }

    public boolean isScrollable() {
        return false;
    }

    public final int getChildCount() {
        return children.size();
    }

    /**
     * This is the backing list itself, so a caller that changes it changes what every dispatch
     * reaches.
     */
    public List<Component> getChildren() {
        return children;
    }

    protected ViewGroup.LayoutParams createLayoutParams(LayoutAttributes attributes) {
        return model.createLayoutParams(attributes);
    }

    @Override
    public void dispatchLayoutChange(GestureListener listener) {
        super.dispatchLayoutChange(listener);
        for (Component c : children) {
            c.dispatchLayoutChange(listener);
        }
    }

    @Override
    public void dispatchTouchEvent(ViewEventListener listener) {
        super.dispatchTouchEvent(listener);
        for (Component c : children) {
            c.dispatchTouchEvent(listener);
        }
    }

    @Override
    public void dispatchJsonAction(String action, JSONObject data) {
        // Children go first and the container last, and only visible children get the action, so a
        // hidden child's whole subtree is skipped.
        for (Component c : children) {
            if (c.isVisible()) {
                c.dispatchJsonAction(action, data);
            }
        }
        super.dispatchJsonAction(action, data);
    }

    @Override
    protected boolean applyAttribute(String action, ActionData data) {
        // For this key, a value of 1 turns scrolling on and any other value turns it off. A model
        // that is not Scrollable falls through to the parent's handling.
        if (decrypt_string.decrypt(new int[]{43759, 217, 223}).equals(action)) {
            if (model instanceof Scrollable) {
                ((Scrollable) model).setScrollable(data.asInt() == 1);
                return true;
            }
        }
        return super.applyAttribute(action, data);
    }

    @Override
    public void drawChildren(Canvas canvas) {
        super.drawChildren(canvas);
        // Children draw after the container and in list order, so later children paint over
        // earlier ones.
        for (Component child : children) {
            child.draw(canvas);
        }
    }

    public void attachChild(Component child) {
        // Does not touch the children list. A null child or a missing model is silently ignored.
        if (child != null && model != null) {
            model.addView(child);
        }
    }

    public void addChild(Component child) {
        if (child != null) {
            children.add(child);
            child.setParent(ViewContainer.this);
        }
    }

    @Override
    public void updateData(JSONObject data) {
        // A null or empty object is ignored. If the model intercepts the data, neither the
        // children nor the container itself see it.
        if (data != null && data.length() > 0) {
            if (getModel().interceptData(data)) {// 拦截 update data
                return;
            }
            for (Component child : children) {
                child.updateData(data);
            }
            super.updateData(data);
        }
    }

    public Component getChild(int position) {
        // Out-of-range positions return null instead of throwing: with 3 children, getChild(3) and
        // getChild(-1) both give null.
        if (position < 0 || position >= children.size()) {
            return null;
        }
        return children.get(position);
    }

}
