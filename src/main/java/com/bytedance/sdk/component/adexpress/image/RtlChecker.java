package com.bytedance.sdk.component.adexpress.image;

import android.content.Context;
import android.view.View;

/** Whether the context's configuration lays out right to left. */
public class RtlChecker {
    public static boolean isRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
