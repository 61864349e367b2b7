package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The template's root element: the frame every other widget sits in. */
public class DynamicRoot extends DynamicBaseWidgetImp {
    public DynamicRoot(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }
}
