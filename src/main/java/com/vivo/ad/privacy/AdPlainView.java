package com.vivo.ad.privacy;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout base of the SDK's ad views (PlainAdView adds its click-area marker).
 */
public class AdPlainView extends FrameLayout {
    public AdPlainView(Context context) {
        super(context);
    }
}
