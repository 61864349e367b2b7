package com.vivo.mobilead.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A plain LinearLayout base of the SDK's ad views (LayoutAdView adds its click-area marker).
 */
public class PlainLayout extends LinearLayout {
    public PlainLayout(Context context) {
        super(context);
    }
}
