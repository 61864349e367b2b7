package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

/** The dynamic template's image widget; it wraps the ImageView. */
public class DynamicImageView extends DynamicBaseWidgetImp {
    public DynamicImageView(Context context) {
        super(context);
    }
}
