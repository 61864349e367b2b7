package com.qq.e.dl.layout.container;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.container.frame.FrameComponent;

public class ContainerComponentCreator implements Component.ComponentCreator {

    @Override
    public Component create(RenderContext renderContext) {
        return new FrameComponent(renderContext);
    }
}
