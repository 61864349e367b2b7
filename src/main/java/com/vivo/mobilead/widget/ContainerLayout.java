package com.vivo.mobilead.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout base of the SDK's ad containers (ContainerAdView adds its click-area marker).
 */
public class ContainerLayout extends FrameLayout {
    public ContainerLayout(Context context) {
        super(context);
    }
}
