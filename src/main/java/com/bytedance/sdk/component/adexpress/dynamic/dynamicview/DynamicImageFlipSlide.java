package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The flip-and-slide image of the template: its image, and a press (the flip gesture ends in one) is a click. */
public class DynamicImageFlipSlide extends DynamicImageView {
    public DynamicImageFlipSlide(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    protected boolean isClickTarget() {
        return true;
    }
}
