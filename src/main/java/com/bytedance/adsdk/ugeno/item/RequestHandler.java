package com.bytedance.adsdk.ugeno.item;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;

/**
 * The host's handler of template actions: a component hands it the action node of an event
 * (click, timer, swipe...) with itself as listener and callback.
 */
public interface RequestHandler {

    /** The component the action came from; runs a follow-up action node on itself. */
    interface Listener {
        void onActionChanged(TreeNode node);
    }

    /** The component that waits for the action's answer. */
    interface Callback {
    }

    void handle(TreeNode node, Listener listener, Callback callback);

    void process(BaseComponent component, String eventName, ActionConfig.ActionItem actionItem);
}
