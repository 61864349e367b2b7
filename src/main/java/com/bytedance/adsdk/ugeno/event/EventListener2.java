package com.bytedance.adsdk.ugeno.event;

import com.bytedance.adsdk.ugeno.container.BaseComponent;

import java.util.List;

/**
 * Told when an interaction handler fires: runs the actions configured for that event.
 */
public interface EventListener2 {
    void onTriggered(BaseComponent component, String eventName, List<ActionConfig.ActionItem> actions);
}
