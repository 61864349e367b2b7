package com.vivo.mobilead.unified.base.listener;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

/** Told of a click on a part of an ad's page, with where and how it was clicked. */
public interface WidgetClickListener {
    void onClick(View view, ClickInfo info);
}
