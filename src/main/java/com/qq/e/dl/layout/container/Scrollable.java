package com.qq.e.dl.layout.container;

/**
 * A container model whose content can scroll, switched by the template.
 */
public interface Scrollable {

    void setScrollable(boolean scrollable);
}
