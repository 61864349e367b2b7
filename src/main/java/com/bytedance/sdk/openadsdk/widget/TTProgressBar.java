package com.bytedance.sdk.openadsdk.widget;

import android.content.Context;
import android.widget.ProgressBar;

/** The SDK's loading spinner (an indeterminate progress bar). */
public class TTProgressBar extends ProgressBar {
    public TTProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
