package com.qq.e.dl.layout.container.frame;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.ContainerModelBase;
import com.qq.e.dl.layout.container.ViewContainer;

/**
 * A container node: its children's views are stacked in its view.
 */
public class FrameComponent extends ViewContainer<ContainerModelBase<FrameView>, FrameView> {

    public FrameComponent(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected FrameView createView(RenderContext renderContext) {
        return new FrameView(renderContext.getContext());
    }

    @Override
    protected ContainerModelBase<FrameView> createModel() {
        return new ContainerModelBase<>(this, view);
    }
}
