package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** A sideways scrolling list inside another part of the template (a scroll element not set to vertical). */
public class DynamicBaseInternalScrollWidgetImp extends DynamicBaseScrollWidgetImp {
    public DynamicBaseInternalScrollWidgetImp(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }
}
