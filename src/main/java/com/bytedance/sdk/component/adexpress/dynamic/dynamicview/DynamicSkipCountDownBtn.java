package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The skip button beside the splash countdown: it keeps its title, and a press skips. */
public class DynamicSkipCountDownBtn extends DynamicTextView {
    public DynamicSkipCountDownBtn(Context context, DynamicRootView rootView, ViewNode viewNode) {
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
