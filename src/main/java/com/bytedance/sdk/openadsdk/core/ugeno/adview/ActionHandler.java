package com.bytedance.sdk.openadsdk.core.ugeno.adview;

import com.bytedance.adsdk.ugeno.container.BaseComponent;

/** Handles a click or event of a rendered template's component. */
public interface ActionHandler {
    void handle(BaseComponent component);
}
