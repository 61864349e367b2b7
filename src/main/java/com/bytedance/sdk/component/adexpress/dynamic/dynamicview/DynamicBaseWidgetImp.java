package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

/** A dynamic widget that draws a single view of its own. */
public class DynamicBaseWidgetImp extends DynamicBaseWidget {
    public DynamicBaseWidgetImp(Context context) {
        super(context);
    }
}
