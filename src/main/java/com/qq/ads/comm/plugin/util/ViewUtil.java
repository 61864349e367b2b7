package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

/**
 * How much of a view is on screen: the share of its area inside its visible rectangle.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * first: at least percent of the view's area is visible; second: the visible percentage
     * (0 for a view that is not shown or has no size). type is the caller's check kind; -1 for
     * the plain area check, the only one done here.
     */
    public static Pair<Boolean, Integer> checkVisible(View view, int percent, int type) {
        int ratio = 0;
        if (view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                long visible = (long) rect.width() * rect.height();
                ratio = (int) (visible * 100 / ((long) view.getWidth() * view.getHeight()));
            }
        }
        return new Pair<>(ratio >= percent, ratio);
    }

    /**
     * The view is shown, at least percent of it is visible and, with needFocus, its window has
     * the focus.
     */
    public static boolean isExposed(Context context, View view, int percent, boolean needFocus) {
        if (context == null || view == null) {
            return false;
        }
        if (needFocus && !view.hasWindowFocus()) {
            return false;
        }
        return checkVisible(view, percent, -1).first;
    }
}
