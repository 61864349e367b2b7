package com.bytedance.adsdk.ugeno.action;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.item.RequestHandler;

/**
 * An action of one of the host's known types: handed to the component's request handler.
 */
public class BuiltInAction extends Action {
    public BuiltInAction(BaseComponent container, String key, ActionConfig.ActionItem source) {
        super(container, key, source);
    }

    @Override
    public void apply() {
        RequestHandler handler = container == null ? null : container.getEventDispatcher();
        if (handler != null) {
            handler.process(container, key, source);
        }
    }
}
