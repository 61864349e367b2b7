package com.bytedance.sdk.component.adexpress.dynamic.layout;

import com.bytedance.sdk.component.adexpress.dynamic.renderer.DynamicRenderInfo;
import com.bytedance.sdk.component.adexpress.timeout.AdInfo;

/** Parses an ad's dynamic template and hands the resulting tree to the render info. */
public interface DynamicLoader {
    void setRenderInfo(DynamicRenderInfo renderInfo);

    void onRender(AdInfo adInfo);
}
