package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The template's dislike button: its image, and a press opens the host's dislike choices. */
public class DynamicDislike extends DynamicImageView {
    public DynamicDislike(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    protected boolean isClickTarget() {
        return true;
    }
}
