package com.qq.e.comm.plugin.feed.card;

import com.qq.e.comm.plugin.chain.AdEventHub;

/** The host of a feed ad's overlay or in-app browser: clicks (with whether they came from the page) and view events. */
public interface AdListener {

    void onEvent(AdEventHub event, boolean fromPage);

    void onBeforeShow();

    void onShow();

    void onOverlayShown();

    void onPageLoadError();

    void onCloseClicked();

    void onDismiss();
}
