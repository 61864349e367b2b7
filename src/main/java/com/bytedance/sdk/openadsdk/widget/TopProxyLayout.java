package com.bytedance.sdk.openadsdk.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** The place a page's top bar goes: the page's controller swaps it for the real top layout. */
public class TopProxyLayout extends FrameLayout {
    public TopProxyLayout(Context context) {
        super(context);
    }
}
