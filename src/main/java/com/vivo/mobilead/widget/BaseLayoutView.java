package com.vivo.mobilead.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout base of the SDK's ad views (AdLayoutView adds its click-area marker).
 */
public class BaseLayoutView extends FrameLayout {
    public BaseLayoutView(Context context) {
        super(context);
    }
}
