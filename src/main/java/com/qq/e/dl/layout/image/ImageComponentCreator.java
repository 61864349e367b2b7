package com.qq.e.dl.layout.image;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.Component;

public class ImageComponentCreator implements Component.ComponentCreator {

    @Override
    public Component create(RenderContext renderContext) {
        return new ImageNode(renderContext);
    }
}
