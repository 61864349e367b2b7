package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The frame around the splash countdown and its skip button. */
public class DynamicSkipCountDownContainer extends DynamicBaseWidgetImp {
    public DynamicSkipCountDownContainer(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }
}
