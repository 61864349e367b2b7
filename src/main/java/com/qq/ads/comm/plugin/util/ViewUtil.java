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

    /** The share (0 to 1) of the view's area inside its visible rectangle. */
    public static float getVisibleRatio(View view) {
        return checkVisible(view, 0, -1).second / 100f;
    }

    /** The view's alpha times its ancestors' alphas: how opaque it is drawn. */
    public static float getViewAlpha(View view) {
        float alpha = 1f;
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            alpha *= ((View) v).getAlpha();
        }
        return alpha;
    }

    /** first: the view is at least percent transparent (getViewAlpha); second: its transparency in percent. */
    public static Pair<Boolean, Integer> checkAlpha(View view, int percent) {
        int transparency = Math.round((1f - getViewAlpha(view)) * 100);
        return new Pair<>(transparency >= percent, transparency);
    }

    /** The view is shown and its window is visible. */
    public static boolean isVisibleInWindow(View view) {
        return view.isShown() && view.getWindowVisibility() == View.VISIBLE;
    }

    /** The view, or its nearest ancestor, that is at least percent visible (isExposed); null when none is. */
    public static View findTargetView(Context context, View view, int percent) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (isExposed(context, (View) v, percent, false)) {
                return (View) v;
            }
        }
        return null;
    }
}
