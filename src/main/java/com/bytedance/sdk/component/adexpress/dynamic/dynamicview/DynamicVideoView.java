package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The place of the ad's video: a black frame the host puts its player into (DynamicRootView.getVideoContainer). */
public class DynamicVideoView extends DynamicBaseWidgetImp {
    private FrameLayout videoContainer;

    public DynamicVideoView(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    protected View createContent() {
        videoContainer = new FrameLayout(getContext());
        videoContainer.setBackgroundColor(Color.BLACK);
        return videoContainer;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }
}
