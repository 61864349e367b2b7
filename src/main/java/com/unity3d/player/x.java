package com.unity3d.player;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Layout listener of the soft input dialog: while it shows, tells the player which part of the
 * window the keyboard leaves visible.
 */
class x implements ViewTreeObserver.OnGlobalLayoutListener {
    private final B dialog;
    private final View content;

    x(B dialog, View content) {
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public void onGlobalLayout() {
        if (dialog.isShowing()) {
            Rect area = new Rect();
            content.getWindowVisibleDisplayFrame(area);
            dialog.b.reportSoftInputArea(area);
        }
    }
}
