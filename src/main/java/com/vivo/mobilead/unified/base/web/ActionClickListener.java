package com.vivo.mobilead.unified.base.web;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

/** Taps on an action bar's two buttons, with where the bar was touched and the click config. */
public interface ActionClickListener {
    void onLeftClick(View view, ClickInfo clickInfo, int clickConfig);

    void onRightClick(View view, ClickInfo clickInfo, int clickConfig);
}
