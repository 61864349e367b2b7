package com.qq.e.dl;

import com.qq.e.dl.gesture.ActionItem;
import com.qq.e.dl.layout.Component;

/**
 * Runs a kind of node action for the host (a player started by a node, ...): bound to the node,
 * its action and the host's listener, then started and stopped with the template.
 */
public interface ActionHandler {

    void bind(Component view, ActionItem action, Component.GestureListener container);

    void start();

    void stop();
}
