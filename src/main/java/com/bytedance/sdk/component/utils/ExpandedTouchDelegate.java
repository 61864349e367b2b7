package com.bytedance.sdk.component.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * A TouchDelegate that hands touches inside the enlarged bounds to the view, so a small button can
 * be hit a little outside its edges.
 */
public class ExpandedTouchDelegate extends TouchDelegate {
    public ExpandedTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
    }
}
