package com.vivo.mobilead.unified.base.listener;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

/**
 * The clicks of a reward video page, by where they came from; result tells the click's origin
 * code (503 install, 505 download, 538181924 the privacy link, ...) where one applies.
 */
public interface ClickHandler extends VideoControlListener {
    void onShakeClick(ClickInfo info);

    void onWidgetClick(View view, ClickInfo info);

    void onGestureClick(View view, ClickInfo info);

    void onWebInstallClick(View view, ClickInfo info, int result);

    void onButtonClick(View view, ClickInfo info, int result);

    void onAreaClick(View view, ClickInfo info, int result);

    void onInstallClick(View view, ClickInfo info, int result);

    void onBannerClick(View view, ClickInfo info);
}
