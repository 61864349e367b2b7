package com.bytedance.sdk.openadsdk.core.ugeno.adview;

import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;

/** Told of a template node's action (an ad with an action config), with the node's component. */
public interface ActionCallback {
    void onAction(BaseComponent<View> component);
}
