package com.bytedance.adsdk.ugeno.item;

import com.bytedance.adsdk.ugeno.container.BaseComponent;

/**
 * Told of a click on a component that links to another template.
 */
public interface ComponentClickListener {
    void onClick(BaseComponent component);
}
