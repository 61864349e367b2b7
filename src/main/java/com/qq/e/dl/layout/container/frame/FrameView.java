package com.qq.e.dl.layout.container.frame;

import android.content.Context;
import android.widget.FrameLayout;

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
}
