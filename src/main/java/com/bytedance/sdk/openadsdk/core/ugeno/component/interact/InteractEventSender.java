package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

/** The attached interactive creative's side of the ad's events: it is told when the ad shows. */
public interface InteractEventSender {
    void sendShowEvent();
}
