package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

/**
 * Stands for a gesture on an ad's web page in a click's report (the page sees the gesture; the
 * click reaches the SDK through the page's script).
 */
public class WebGestureView extends View {
    public WebGestureView(Context context) {
        super(context);
    }
}
