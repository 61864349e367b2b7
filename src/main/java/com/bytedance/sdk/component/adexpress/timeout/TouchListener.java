package com.bytedance.sdk.component.adexpress.timeout;

import android.view.View;

import com.bytedance.sdk.component.adexpress.ClickInfo;

/** Told of clicks and touch events inside a rendered template. */
public interface TouchListener {
    void onViewClick(View view, int viewType, ClickInfo clickInfo);

    void onViewEvent(View view, int viewType, ClickInfo clickInfo, int event);
}
