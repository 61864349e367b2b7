package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * The on-screen region a slide must start in. A touch counts only while the area is really shown
 * (visible up its parents, with a visible part on screen) and the point lies inside its screen
 * rectangle.
 */
public class TouchArea extends View {

    public TouchArea(Context context) {
        super(context);
    }

    public boolean isRealVisible() {
        return isShown() && getGlobalVisibleRect(new Rect());
    }

    /**
     * Whether the screen point (raw x, y) lies inside this view's bounds on screen.
     */
    public boolean containsPoint(float rawX, float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + getWidth()
                && rawY >= location[1] && rawY <= location[1] + getHeight();
    }
}
