package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.FrameLayout;

/** Base of the dynamic template's widgets: a frame holding the widget's own view. */
public abstract class DynamicBaseWidget extends FrameLayout {
    public DynamicBaseWidget(Context context) {
        super(context);
    }
}
