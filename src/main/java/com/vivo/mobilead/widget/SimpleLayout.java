package com.vivo.mobilead.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A plain LinearLayout base of the SDK's ad views (ShapeAdView, SimpleAdView and TextAdView add
 * their click-area markers).
 */
public class SimpleLayout extends LinearLayout {
    public SimpleLayout(Context context) {
        this(context, null, 0);
    }

    public SimpleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
