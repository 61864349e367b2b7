package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.bytedance.adsdk.ugeno.container.BaseComponent;

/** The ad view a UGeno template is rendered for: told when a template component has loaded. */
public interface TemplateLoadListener {
    void onTemplateLoaded(BaseComponent component);
}
