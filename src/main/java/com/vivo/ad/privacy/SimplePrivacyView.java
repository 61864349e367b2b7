package com.vivo.ad.privacy;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A plain LinearLayout base of the SDK's compliance rows (PlainAdView2 adds its click-area marker).
 */
public class SimplePrivacyView extends LinearLayout {
    public SimplePrivacyView(Context context) {
        super(context);
    }
}
