package com.qq.e.dl.layout.container.frame;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.dl.animation.AnimationCallback;
import com.qq.e.dl.animation.AnimatorGroup;
import com.qq.e.dl.layout.ViewChildHost;

/**
 * The view of a container node: its children are stacked in it.
 */
public class FrameView extends FrameLayout implements ViewChildHost<FrameComponent> {
    protected FrameComponent component;

    public FrameView(Context context) {
        super(context);
    }

    @Override
    public void bindNode(FrameComponent node) {
        this.component = node;
    }

    /**
     * Runs the template's animations of that name; the callback hears their end. With no such
     * animation there is nothing to wait for, and the callback hears the end at once.
     */
    public void runAnimation(String name, AnimationCallback callback) {
        AnimatorGroup group = findAnimation(name);
        if (group != null) {
            group.start(callback);
        } else if (callback != null) {
            callback.onAnimationEnd(name);
        }
    }

    // Stops the template's animations of that name where they are; their callback hears nothing
    public void skipAnimation(String name) {
        AnimatorGroup group = findAnimation(name);
        if (group != null) {
            group.cancel();
        }
    }

    private AnimatorGroup findAnimation(String name) {
        if (component == null || component.getContainer() == null) {
            return null;
        }
        return component.getContainer().findAnimation(name);
    }
}
