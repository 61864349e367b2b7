package com.bytedance.adsdk.ugeno.item;

import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.container.BaseComponent;

/**
 * The host's view of the touches on a component.
 */
public interface ClickListener {
    void onTouch(BaseComponent component, MotionEvent event);
}
