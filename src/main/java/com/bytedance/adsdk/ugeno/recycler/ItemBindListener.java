package com.bytedance.adsdk.ugeno.recycler;

import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;

/**
 * Told when a list item's component is bound to its data and when it goes away.
 */
public interface ItemBindListener {
    void onViewBound(BaseComponent<View> component);

    void onViewRecycled(BaseComponent<View> component);
}
