package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The template's close button: its image, and a press closes the ad. */
public class DynamicClose extends DynamicImageView {
    public DynamicClose(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    protected boolean isClickTarget() {
        return true;
    }
}
