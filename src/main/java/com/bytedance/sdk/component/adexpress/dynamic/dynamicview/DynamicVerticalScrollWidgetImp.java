package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** A frame whose children scroll up and down inside the widget's box. */
public class DynamicVerticalScrollWidgetImp extends DynamicBaseWidgetImp {
    private FrameLayout scrollContent;

    public DynamicVerticalScrollWidgetImp(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    protected View createContent() {
        ScrollView scroll = new ScrollView(getContext());
        scroll.setVerticalScrollBarEnabled(false);
        scrollContent = new FrameLayout(getContext());
        scroll.addView(scrollContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    @Override
    public ViewGroup getChildHost() {
        return scrollContent;
    }
}
