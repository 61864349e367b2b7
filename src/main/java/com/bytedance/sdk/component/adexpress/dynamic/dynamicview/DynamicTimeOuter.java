package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/**
 * A countdown of the template: it starts with its title and then shows the countdown text the host's
 * video reports through the root view.
 */
public class DynamicTimeOuter extends DynamicTextView {
    public DynamicTimeOuter(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    protected CharSequence getWidgetText() {
        return styleAttrs.getTitle();
    }

    /** The host's countdown; type is the kind of countdown it belongs to. */
    public void updateCountdown(CharSequence text, int remaining, int type) {
        setText(text);
    }
}
