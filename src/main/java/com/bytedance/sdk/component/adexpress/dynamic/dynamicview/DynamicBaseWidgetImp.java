package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** A dynamic widget that is a plain frame: the node's background, with its children on top. */
public class DynamicBaseWidgetImp extends DynamicBaseWidget {
    public DynamicBaseWidgetImp(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }
}
