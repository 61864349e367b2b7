package com.bytedance.sdk.component.adexpress.dynamic.renderer;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** Receives the view tree a dynamic template was parsed into. */
public interface DynamicRenderInfo {
    void onViewTreeBuilt(ViewNode root);
}
