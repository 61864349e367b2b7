package com.vivo.mobilead.util;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowUtils {
    /**
     * Shows the popup over parent, or over the activity's window when parent is null, only while
     * the activity is usable; a failure to show is logged.
     */
    public static void showAtLocation(Activity activity, PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        if (popupWindow == null || !ActivityValidator.isValid(activity)) {
            return;
        }
        View anchor = parent != null ? parent : activity.getWindow().getDecorView();
        try {
            popupWindow.showAtLocation(anchor, gravity, x, y);
        } catch (Exception e) {
            VADLog.e("PopupWindowUtils", "showAtLocation failed", e);
        }
    }
}
