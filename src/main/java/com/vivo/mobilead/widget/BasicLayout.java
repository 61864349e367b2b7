package com.vivo.mobilead.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A plain RelativeLayout base of the SDK's ad views (BasicAdView adds its click-area marker).
 */
public class BasicLayout extends RelativeLayout {
    public BasicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
