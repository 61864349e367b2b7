package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/**
 * The skip countdown of reward and full-screen templates: hidden while seconds remain, shown with
 * the host's text once the ad may be skipped.
 */
public class DynamicTimeOuterRewardFullSkip extends DynamicTimeOuterSkip {
    public DynamicTimeOuterRewardFullSkip(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    public void updateCountdown(CharSequence text, int remaining, int type) {
        super.updateCountdown(text, remaining, type);
        setVisibility(remaining > 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
