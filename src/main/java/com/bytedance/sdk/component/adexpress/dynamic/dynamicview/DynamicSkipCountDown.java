package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The seconds part of the splash skip countdown. */
public class DynamicSkipCountDown extends DynamicTimeOuter {
    public DynamicSkipCountDown(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    public void updateCountdown(CharSequence text, int remaining, int type) {
        setText(String.valueOf(Math.max(remaining, 0)));
    }
}
