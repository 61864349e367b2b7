package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The ad network's logo of the template, the image of its node; a press opens the host's about page. */
public class DynamicLogoUnion extends DynamicImageView {
    public DynamicLogoUnion(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    protected boolean isClickTarget() {
        return true;
    }
}
