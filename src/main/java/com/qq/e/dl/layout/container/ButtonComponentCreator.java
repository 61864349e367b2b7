package com.qq.e.dl.layout.container;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.container.action.ButtonNode;

public class ButtonComponentCreator implements Component.ComponentCreator {

    @Override
    public Component create(RenderContext renderContext) {
        return new ButtonNode(renderContext);
    }
}
