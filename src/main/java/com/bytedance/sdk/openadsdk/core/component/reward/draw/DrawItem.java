package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import android.content.Context;
import android.widget.FrameLayout;

/** One ad shown as a page of a swiped (draw) list: its view, which lets go of its player on release. */
public abstract class DrawItem extends FrameLayout {
    protected DrawItem(Context context) {
        super(context);
    }

    public abstract void release();
}
