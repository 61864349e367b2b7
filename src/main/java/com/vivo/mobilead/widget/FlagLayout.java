package com.vivo.mobilead.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A LinearLayout base of the SDK's ad views whose flag picks the direction: true stacks the
 * children vertically, false lays them out in a row.
 */
public class FlagLayout extends LinearLayout {
    public FlagLayout(Context context, boolean vertical) {
        super(context);
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
    }
}
