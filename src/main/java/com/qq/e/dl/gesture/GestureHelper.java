package com.qq.e.dl.gesture;

import android.view.View;
import android.view.ViewParent;

/**
 * Whether a node's view keeps the touch it is following: while it does, its parents (a list, a
 * pager) don't take the touch over.
 */
public class GestureHelper {

    public static void setTouchState(View view, boolean keep) {
        ViewParent parent = view == null ? null : view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(keep);
        }
    }
}
