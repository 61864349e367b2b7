package com.vivo.mobilead.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout base of the SDK's touch-handling ad views; they look at the touches themselves
 * (slides, parents kept from intercepting) and hand the rest to the plain FrameLayout handling.
 */
public class TouchLayout extends FrameLayout {
    public TouchLayout(Context context) {
        this(context, null, 0);
    }

    public TouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
