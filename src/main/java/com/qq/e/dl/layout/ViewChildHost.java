package com.qq.e.dl.layout;

/**
 * The view of a template node, told which node it shows.
 */
public interface ViewChildHost<T extends Component> {

    void bindNode(T node);
}
