package com.qq.e.dl.layout.text;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.Component;

public class TextComponentCreator implements Component.ComponentCreator {

    @Override
    public Component create(RenderContext renderContext) {
        return new TextNode(renderContext);
    }
}
