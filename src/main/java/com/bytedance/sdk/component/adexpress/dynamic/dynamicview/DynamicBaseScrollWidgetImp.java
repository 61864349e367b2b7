package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** A frame whose children scroll sideways inside the widget's box. */
public class DynamicBaseScrollWidgetImp extends DynamicBaseWidgetImp {
    protected FrameLayout scrollContent;

    public DynamicBaseScrollWidgetImp(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    protected View createContent() {
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        scrollContent = new FrameLayout(getContext());
        scroll.addView(scrollContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return scroll;
    }

    @Override
    public ViewGroup getChildHost() {
        return scrollContent;
    }
}
