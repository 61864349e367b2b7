package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The template's action button: its title as text, and every press is a click. */
public class DynamicButton extends DynamicTextView {
    public DynamicButton(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    protected CharSequence getWidgetText() {
        return styleAttrs.getTitle();
    }

    @Override
    protected boolean isClickTarget() {
        return true;
    }
}
