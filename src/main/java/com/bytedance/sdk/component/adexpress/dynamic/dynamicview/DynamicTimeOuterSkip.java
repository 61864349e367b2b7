package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** A countdown that is also the skip button: a press is a click (the host skips). */
public class DynamicTimeOuterSkip extends DynamicTimeOuter {
    public DynamicTimeOuterSkip(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    protected boolean isClickTarget() {
        return true;
    }
}
