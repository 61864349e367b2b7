package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.DynamicStyleAttrs;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;
import com.bytedance.sdk.component.adexpress.image.DisplayUtils;

/**
 * Base of the dynamic template's widgets: a frame holding the widget's own view, placed and sized
 * by its view node (in dp, relative to its parent; the node's getHeight is its width and getPadding
 * its height) and drawn with the node's background, corners and border. The children of its node
 * go into getChildHost(). A widget whose style is clickable reports its clicks to the root view.
 */
public abstract class DynamicBaseWidget extends FrameLayout {
    protected final DynamicRootView rootView;
    protected final ViewNode viewNode;
    protected final DynamicStyleAttrs styleAttrs;
    protected boolean canUseSensor;

    public DynamicBaseWidget(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context);
        this.rootView = rootView;
        this.viewNode = viewNode;
        this.styleAttrs = new DynamicStyleAttrs(viewNode.getElementInfo());
    }

    /** Whether the widget may react to the device's motion sensors (the ad's setting). */
    public void setCanUseSensor(boolean canUseSensor) {
        this.canUseSensor = canUseSensor;
    }

    /** The widget's own view, filling the frame; null when the frame draws nothing but itself. */
    protected View createContent() {
        return null;
    }

    /** Clickable widgets report every click; others only when their style says so. */
    protected boolean isClickTarget() {
        return styleAttrs.isClickable();
    }

    /** Draws the widget and its content; false when it has nothing to show. */
    public boolean build() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(styleAttrs.getBackgroundColor());
        background.setCornerRadius(dp(styleAttrs.getCornerRadius()));
        if (styleAttrs.getStrokeWidth() > 0) {
            background.setStroke((int) dp(styleAttrs.getStrokeWidth()), styleAttrs.getBorderColor());
        }
        setBackground(background);
        View content = createContent();
        if (content != null) {
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (isClickTarget()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootView.dispatchClick(DynamicBaseWidget.this);
                }
            });
        }
        return true;
    }

    /** Where the node's width, height and offsets put this widget in its parent. */
    public LayoutParams getWidgetLayoutParams() {
        LayoutParams params = new LayoutParams((int) dp(viewNode.getHeight()), (int) dp(viewNode.getPadding()));
        params.leftMargin = (int) dp(viewNode.getLeft());
        params.topMargin = (int) dp(viewNode.getTop());
        return params;
    }

    /** The view the widgets of the node's children are added to. */
    public ViewGroup getChildHost() {
        return this;
    }

    public int getTypeCode() {
        return viewNode.getElementInfo().getTypeCode();
    }

    /** The template is paused or resumed with its host. */
    public void onPause() {
        clearAnimation();
    }

    public void onResume() {
    }

    /** The template is destroyed: the widget lets go of what it holds. */
    public void release() {
        clearAnimation();
        setOnClickListener(null);
        setClickable(false);
    }

    protected float dp(float value) {
        return DisplayUtils.dpToPx(getContext(), value);
    }
}
