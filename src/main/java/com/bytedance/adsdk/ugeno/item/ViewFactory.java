package com.bytedance.adsdk.ugeno.item;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;

/**
 * Makes the component of one template type.
 */
public interface ViewFactory {
    BaseComponent<View> create(Context context);
}
