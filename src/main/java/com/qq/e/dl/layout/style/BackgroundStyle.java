package com.qq.e.dl.layout.style;

import com.qq.e.dl.layout.LayoutAttributes;

/**
 * The background a node draws itself, from its layout attributes: a border and a shadow. A view
 * that skips drawing (a group) must draw when the node has either.
 */
public class BackgroundStyle {
    private final LayoutAttributes attributes;

    public BackgroundStyle(LayoutAttributes attributes) {
        this.attributes = attributes;
    }

    public boolean needsDraw() {
        return attributes.getBorderValue() > 0 || attributes.getShadowValue() > 0;
    }
}
